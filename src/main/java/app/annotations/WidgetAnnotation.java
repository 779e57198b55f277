/*
 * Wraps a dictionary as a widget annotation, overwriting its Subtype entry with Widget in place.
 */
package app.annotations;

import com.tom_roush.pdfbox.cos.COSDictionary;
import com.tom_roush.pdfbox.cos.COSName;

public final class WidgetAnnotation extends BaseAnnotation {
    public WidgetAnnotation(COSDictionary dict) {
        super(dict);
        dict.setName(COSName.SUBTYPE, "Widget");
    }
}
