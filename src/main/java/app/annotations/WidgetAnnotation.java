package app.annotations;

import app.pdf.cos.PdfDictionary;
import app.pdf.cos.PdfName;

public final class WidgetAnnotation extends BaseAnnotation {
    public WidgetAnnotation(PdfDictionary dict) {
        super(dict);
        // Subtype is set to Widget after the base constructor, even on passed-in dictionaries.
        dict.putString(PdfName.SUBTYPE, "Widget");
    }
}
