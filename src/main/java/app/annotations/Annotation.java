package app.annotations;

import app.pdf.cos.PdfDictionary;

/**
 * Non-final parent for several annotation types; only forwards the dictionary.
 */
public class Annotation extends BaseAnnotation {
    public Annotation(PdfDictionary dict) {
        super(dict);
    }
}
