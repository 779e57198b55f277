/*
 * Wraps a new PDF dictionary whose Type entry is set to Session at construction, and returns that
 * dictionary as the holder's COS object.
 */
package app.session;

import app.pdf.cos.PdfDictionary;
import app.pdf.cos.PdfName;
import app.pdf.cos.PdfObject;

import app.pdf.page.CosObjectHolder;

public final class SessionHolder implements CosObjectHolder {
    public final PdfDictionary session = new PdfDictionary();

    public SessionHolder() {
        session.setItem(PdfName.TYPE, PdfName.SESSION);
    }

    @Override
    public PdfObject getCosObject() {
        return session;
    }
}
