package app.annotations;

import app.pdf.cos.PdfDictionary;

/**
 * Extends Annotation unchanged; the dictionary is used exactly as given.
 */
public final class GenericAnnotationI extends Annotation {
    public GenericAnnotationI(PdfDictionary dict) {
        super(dict);
    }
}
