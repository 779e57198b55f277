/*
 * Color space identified by its name alone: its COS object is the PDF name built from getName,
 * which toString also returns.
 */
package pdf.color;

import com.tom_roush.pdfbox.cos.COSName;
import com.tom_roush.pdfbox.cos.COSBase;

public abstract class NamedColorSpace extends ColorSpace2 {
  @Override
  public final COSBase getCosObject() {
    return COSName.getPDFName(getName());
  }

  @Override
  public final String toString() {
    return getName();
  }
}
