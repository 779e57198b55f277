/*
 * A resource with a primary and a secondary reader session. getEntry acquires a primary session,
 * requires its document, and opens page index, wrapping the page with that session.
 */
package app.resource;

import app.pdf.reader.PdfReaderDocument;
import app.session2.CompositeSession;
import app.session2.Session;
import com.tom_roush.pdfbox.pdmodel.PDDocument;

public interface IndexedSource extends Resource {
    Session<PdfReaderDocument> getPrimaryReader();

    Session<PDDocument> getSecondaryReader();

    default CompositeSession getEntry(int index) {
        Session<PdfReaderDocument> primary = getPrimaryReader();
        PdfReaderDocument reader = primary.requireValue();
        return new CompositeSession<>(reader.openPage(index), primary);
    }
}
