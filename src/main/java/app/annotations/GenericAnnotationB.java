package app.annotations;

import app.pdf.cos.PdfDictionary;

/**
 * Adds nothing to Annotation; the given dictionary is used as is.
 */
public final class GenericAnnotationB extends Annotation {
    public GenericAnnotationB(PdfDictionary dict) {
        super(dict);
    }
}
