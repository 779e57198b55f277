package app.annotations;

import app.pdf.cos.PdfDictionary;

/**
 * Extends BaseAnnotation directly; only Type is set, Subtype stays untouched.
 */
public final class GenericAnnotationF extends BaseAnnotation {
    public GenericAnnotationF(PdfDictionary dict) {
        super(dict);
    }
}
