package app.annotations;

import app.pdf.cos.PdfDictionary;

/**
 * Extends Annotation unchanged; Subtype is whatever the dictionary already holds.
 */
public final class GenericAnnotationJ extends Annotation {
    public GenericAnnotationJ(PdfDictionary dict) {
        super(dict);
    }
}
