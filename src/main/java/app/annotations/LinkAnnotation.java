package app.annotations;

import app.pdf.cos.PdfDictionary;
import app.pdf.cos.PdfName;

public final class LinkAnnotation extends BaseAnnotation {
    /**
     * New link annotations get Subtype "Link"; passed-in dictionaries keep theirs.
     */
    public LinkAnnotation() {
        data.putString(PdfName.SUBTYPE, "Link");
    }

    public LinkAnnotation(PdfDictionary dict) {
        super(dict);
    }
}
