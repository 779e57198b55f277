/*
 * Link annotation wrapper: the no-argument constructor builds a new dictionary with Subtype Link,
 * while the other leaves the given subtype alone.
 */
package app.annotations;

import com.tom_roush.pdfbox.cos.COSDictionary;
import com.tom_roush.pdfbox.cos.COSName;

public final class LinkAnnotation extends BaseAnnotation {
    public LinkAnnotation() {
        data.setName(COSName.SUBTYPE, "Link");
    }

    public LinkAnnotation(COSDictionary dict) {
        super(dict);
    }
}
