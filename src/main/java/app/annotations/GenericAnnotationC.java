package app.annotations;

import app.pdf.cos.PdfDictionary;

/**
 * Adds nothing to Annotation; only forwards the dictionary to its parent.
 */
public final class GenericAnnotationC extends Annotation {
    public GenericAnnotationC(PdfDictionary dict) {
        super(dict);
    }
}
