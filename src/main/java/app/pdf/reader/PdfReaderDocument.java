/*
 * Wraps one Pdfium document handle. The constructor opens the file read-only through the shared
 * PdfiumCore, openPage opens one page and wraps it in a session, and close releases the document.
 * Pages read their size and render through this object's core and document.
 */
package app.pdf.reader;

import android.os.ParcelFileDescriptor;

import app.core.PdfiumReflection;
import app.session2.CloseableSession;
import app.session2.ResourceCache;
import app.session2.Session;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.io.File;
import java.io.IOException;

/**
 * A PDF file opened for reading through Pdfium. It is the value of a PackResource's primary
 * session pool, which opens it and closes it once no session holds it.
 */
public final class PdfReaderDocument implements AutoCloseable {

    public final ResourceCache<PdfReaderDocument> loader;
    public final PdfiumCore core;
    public final PdfDocument document;

    public PdfReaderDocument(ResourceCache<PdfReaderDocument> loader, File file) throws IOException {
        this.loader = loader;
        // The core is the shared one from PdfiumReflection, whose reflected members
        // PdfReaderPage.close uses to close pages.
        this.core = PdfiumReflection.pdfiumCore;
        this.document = core.newDocument(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
    }

    /** The number of pages. */
    public int length() {
        return core.getPageCount(document);
    }

    /** Opens page index; closing the session closes the page. */
    public Session<PdfReaderPage> openPage(int index) {
        // Opening records the page with this core under its index, the same index
        // PdfReaderPage.close later removes.
        core.openPage(document, index);
        return new CloseableSession<>(new PdfReaderPage(this, index));
    }

    @Override
    public void close() {
        core.closeDocument(document);
    }
}
