package app.annotations;

import app.pdf.cos.PdfDictionary;

/**
 * Extends Annotation unchanged; the dictionary's existing Subtype is kept.
 */
public final class GenericAnnotationG extends Annotation {
    public GenericAnnotationG(PdfDictionary dict) {
        super(dict);
    }
}
