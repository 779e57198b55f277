package app.pdf.actions;

import com.tom_roush.pdfbox.cos.COSBase;
import com.tom_roush.pdfbox.cos.COSDictionary;
import com.tom_roush.pdfbox.cos.COSName;

import app.pdf.page.CosObjectHolder;

/**
 * Base class of PDF action dictionaries.
 */
public abstract class PdfAction implements CosObjectHolder {
    /**
     * Each action is a single dictionary. Subclasses add /S and their other entries to it.
     */
    public final COSDictionary dictionary = new COSDictionary();

    public PdfAction() {
        // Type will always be Action.
        dictionary.setName(COSName.TYPE, "Action");
    }

    @Override
    public final COSBase getCosObject() {
        return dictionary;
    }

}
