package app.resource;

import annotation.ResourceSupplier;

import app.action.CacheViewModel;
import app.action.LazySupplier;
import app.cache.ResourceEntry;
import app.imf.file.DocumentConsumer;
import app.imf.file.ResourceFile;
import app.imf.file.TextUpdateConsumer;
import app.pdf.reader.PdfReaderDocument;
import app.session2.Session;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import app.sync.files.FolderNode.ChildSet;

import java.io.File;

public final class PackResource extends ResourceFile implements IndexedSource {
    /**
     * Provides sessions on the primary source.
     */
    public final app.session2.ResourceCache<PdfReaderDocument> primaryLoader;
    public final app.session2.ResourceCache<PDDocument> secondaryLoader;

    /**
     * A cache entry for the parsed document.
     */
    public final ResourceEntry<PdfReaderDocument> cache;

    public PackResource(ChildSet<? extends ResourceFile> parent, File resource) {
        super(parent, resource);

        // Entry in the shared cache that holds the parsed document.
        cache = new ResourceEntry<>(CacheViewModel.cacheLimit);

        //set up loader: the Pdfium reader is taken from the cache or opened, and goes back into the
        // cache when released; the PdfBox document is opened and closed with its sessions.
        primaryLoader = new app.session2.ResourceCache<>(new ResourceSupplier(this, 2), new TextUpdateConsumer(this, 3));
        secondaryLoader = new app.session2.ResourceCache<>(new LazySupplier(this, 1), new DocumentConsumer(this, 2));
    }

    /**
     * Nothing is read up front: both documents are opened on demand through the session pools.
     */
    @Override
    public void readData() {
    }

    @Override
    public void releaseData() {
        // Closes every pooled session of both sources.
        primaryLoader.closeAll();
        secondaryLoader.closeAll();
    }

    @Override
    public void load2() {
        //just check whether the file was loaded successfully
        try (Session<PdfReaderDocument> session = getPrimaryReader()) {
            session.requireValue();
        }
    }

    /**
     * Unchecked raw cast: the pool hands out its sessions untyped.
     */
    @SuppressWarnings("unchecked")
    public Session<PdfReaderDocument> getPrimaryReader() {
        return (Session) primaryLoader.acquire().await();
    }

    public Session<PDDocument> getSecondaryReader() {
        return (Session) secondaryLoader.acquire().await();
    }
}
