package app.resource;

import app.action.CacheViewModel;
import app.cache.ResourceEntry;
import app.document.PdfDocument;
import app.imf.file.ResourceFile;
import app.reader.PdfReader;
import app.session2.Session;
import app.session2.SessionPool;
import app.stream.ObjectStream;
import app.sync.files.FolderNode.ChildSet;

import java.io.File;

public final class PackResource extends ResourceFile implements IndexedSource {
    /**
     * Provides sessions on the primary source.
     */
    public final SessionPool<PdfDocument> primaryLoader;
    public final SessionPool<ObjectStream> secondaryLoader;

    /**
     * A cache entry for the parsed document.
     */
    public final ResourceEntry<PdfDocument> cache;

    public PackResource(ChildSet<? extends ResourceFile> parent, File resource) {
        super(parent, resource);

        // Entry in the shared cache that holds the parsed document.
        cache = new ResourceEntry<>(CacheViewModel.sharedCache);

        //set up loader:
        primaryLoader = new SessionPool<>(this::openPrimarySource, this::compressPrimarySource);
        secondaryLoader = new SessionPool<>(this::openSecondarySource, this::compressSecondarySource);
    }

    @Override
    public void unload() {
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
        try (Session<PdfReader> session = getPrimaryReader()) {
            session.requireValue();
        }
    }

    /**
     * Unchecked raw cast: the pool is typed on PdfDocument, but callers receive it as a PdfReader
     * session.
     */
    @SuppressWarnings("unchecked")
    public Session<PdfReader> getPrimaryReader() {
        return (Session) primaryLoader.acquire().open();
    }

    public Session<ObjectStream> getSecondaryReader() {
        return secondaryLoader.acquire().open();
    }
}
