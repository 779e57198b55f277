package app.annotations;

import app.pdf.cos.PdfDictionary;

/**
 * Extends BaseAnnotation directly; only Type is set, nothing else changes.
 */
public final class GenericAnnotationK extends BaseAnnotation {
    public GenericAnnotationK(PdfDictionary dict) {
        super(dict);
    }
}
