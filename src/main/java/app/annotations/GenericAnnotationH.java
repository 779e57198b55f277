package app.annotations;

import app.pdf.cos.PdfDictionary;

/**
 * Extends Annotation unchanged; only forwards the dictionary to its parent.
 */
public final class GenericAnnotationH extends Annotation {
    public GenericAnnotationH(PdfDictionary dict) {
        super(dict);
    }
}
