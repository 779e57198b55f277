package app.pdf.actions;

import app.pdf.cos.PdfName;

/**
 * Sets only /S to URI. No URI entry is added in this class.
 */
public final class PdfUriAction extends PdfAction {

    public PdfUriAction() {
        dictionary.setName(PdfName.S, "URI");
    }

}
