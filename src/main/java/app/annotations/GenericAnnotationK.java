/*
 * Final wrapper built directly on the base annotation over a given dictionary, adding nothing.
 */
package app.annotations;

import com.tom_roush.pdfbox.cos.COSDictionary;

public final class GenericAnnotationK extends BaseAnnotation {
    public GenericAnnotationK(COSDictionary dict) {
        super(dict);
    }
}
