package app.annotations;

import app.pdf.cos.PdfDictionary;
import app.pdf.cos.PdfName;
import app.pdf.cos.PdfObject;
import app.pdf.page.CosObjectHolder;

/**
 * Wraps a PDF annotation dictionary. Equality and hash follow the dictionary, so wrappers of equal
 * dictionaries are equal.
 */
public abstract class BaseAnnotation implements CosObjectHolder {
    public final PdfDictionary data;

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof BaseAnnotation) {
            BaseAnnotation other = (BaseAnnotation) obj;
            return other.data.equals(this.data);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return data.hashCode();
    }

    public BaseAnnotation() {
        PdfDictionary dict = new PdfDictionary();
        data = dict;
        PdfName type = PdfName.ANNOT;
        dict.put(PdfName.TYPE, type);
    }

    public BaseAnnotation(PdfDictionary data) {
        this.data = data;
        PdfName type = PdfName.ANNOT;
        // Type is set to Annot on passed-in dictionaries as well as on new ones.
        data.put(PdfName.TYPE, type);
    }

    @Override
    public final PdfObject getCosObject() {
        return data;
    }
}
