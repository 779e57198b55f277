/*
 * Concrete annotation wrapper over a given dictionary, with no behaviour beyond the base.
 */
package app.annotations;

import com.tom_roush.pdfbox.cos.COSDictionary;

public class Annotation extends BaseAnnotation {
    public Annotation(COSDictionary dict) {
        super(dict);
    }
}
