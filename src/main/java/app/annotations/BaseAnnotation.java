/*
 * Wraps a PDF annotation dictionary in the PDFBox annotation model and exposes it through
 * CosObjectHolder. Both constructors keep the dictionary in data and set its Type entry to Annot.
 * equals and hashCode defer to that dictionary, so two wrappers over equal dictionaries are equal
 * whatever their subclass.
 */
package app.annotations;

import com.tom_roush.pdfbox.cos.COSDictionary;
import com.tom_roush.pdfbox.cos.COSName;
import com.tom_roush.pdfbox.cos.COSBase;
import app.pdf.page.CosObjectHolder;

import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAnnotation;

public abstract class BaseAnnotation extends PDAnnotation implements CosObjectHolder {
    public final COSDictionary data;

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

    /**
     * Takes the dictionary the superclass constructor created instead of making another.
     */
    public BaseAnnotation() {
        COSDictionary dict = getCOSObject();
        data = dict;
        COSName type = COSName.ANNOT;
        dict.setItem(COSName.TYPE, type);
    }

    /**
     * The given dictionary is modified in place, so the caller sees the Type entry too.
     */
    public BaseAnnotation(COSDictionary data) {
        super(data);
        this.data = data;
        COSName type = COSName.ANNOT;
        data.setItem(COSName.TYPE, type);
    }

    @Override
    public final COSBase getCosObject() {
        return data;
    }
}
