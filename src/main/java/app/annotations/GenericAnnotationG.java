/*
 * Final annotation wrapper over a given dictionary, adding no behaviour of its own.
 */
package app.annotations;

import com.tom_roush.pdfbox.cos.COSDictionary;

public final class GenericAnnotationG extends Annotation {
    public GenericAnnotationG(COSDictionary dict) {
        super(dict);
    }
}
