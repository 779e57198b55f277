package app.pdf.actions;

import app.pdf.cos.PdfDictionary;
import app.pdf.cos.PdfName;
import app.pdf.cos.PdfObject;
import app.pdf.page.CosObjectHolder;

/**
 * Base class of PDF action dictionaries.
 */
public abstract class PdfAction implements CosObjectHolder {
    /**
     * Each action is a single dictionary. Subclasses add /S and their other entries to it.
     */
    public final PdfDictionary dictionary = new PdfDictionary();

    public PdfAction() {
        // Type will always be Action.
        dictionary.setName(PdfName.TYPE, "Action");
    }

    @Override
    public final PdfObject getCosObject() {
        return dictionary;
    }

}
