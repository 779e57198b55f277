package app.pdf.reader;

import android.graphics.RectF;

/** A link to a web address. */
public final class PdfWebLinkAnnotation extends PdfAnnotation {

    public final String uri;

    public PdfWebLinkAnnotation(RectF bounds, String uri) {
        super(bounds);
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }
}
