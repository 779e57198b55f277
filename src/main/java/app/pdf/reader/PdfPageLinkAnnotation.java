/*
 * Holds a link's bounds and the index of the page it points to, as reported by Pdfium when the
 * page's links are read.
 */
package app.pdf.reader;

import android.graphics.RectF;

/** A link to another page of the same PDF. */
public final class PdfPageLinkAnnotation extends PdfAnnotation {

    public final int destinationIndex;

    public PdfPageLinkAnnotation(RectF bounds, int destinationIndex) {
        super(bounds);
        this.destinationIndex = destinationIndex;
    }

    public int getDestinationIndex() {
        return destinationIndex;
    }
}
