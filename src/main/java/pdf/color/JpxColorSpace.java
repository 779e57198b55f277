/*
 * Wraps an Android ColorSpace for JPX images, named "JPX"; it has no COS object, so getCosObject
 * always throws.
 */
package pdf.color;

import android.graphics.ColorSpace;
import android.os.Build;
import com.tom_roush.pdfbox.cos.COSBase;

public final class JpxColorSpace extends ColorSpace2 {
  private final ColorSpace colorSpace;

  public JpxColorSpace(ColorSpace colorSpace) {
    this.colorSpace = colorSpace;
  }

  @Override
  public String getName() {
    return "JPX";
  }

  @Override
  public int getComponentCount() {
    // android.graphics.ColorSpace exists only from API level 26, so older versions report 0
    // components.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      return colorSpace.getComponentCount();
    }
    return 0;
  }

  @Override
  public COSBase getCosObject() {
    throw new UnsupportedOperationException("JPX color spaces don't have COS objects");
  }
}
