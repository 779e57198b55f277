/*
 * Base for annotations read from a page; subclasses add the link target, and getBounds returns the
 * very bounds object held here.
 */
package app.pdf.reader;

import android.graphics.RectF;

/** An annotation read from a PDF page, with its bounds in page space. */
public abstract class PdfAnnotation {

    public final RectF bounds;

    public PdfAnnotation(RectF bounds) {
        this.bounds = bounds;
    }

    public RectF getBounds() {
        return bounds;
    }
}
