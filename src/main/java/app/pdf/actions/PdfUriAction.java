/*
 * Action dictionary with subtype S set to URI; no URI entry is written here.
 */
package app.pdf.actions;

import com.tom_roush.pdfbox.cos.COSName;

public final class PdfUriAction extends PdfAction {

    public PdfUriAction() {
        dictionary.setName(COSName.S, "URI");
    }

}
