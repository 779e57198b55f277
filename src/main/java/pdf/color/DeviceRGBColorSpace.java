/*
 * Named PDF DeviceRGB color space with three components per color; each instance builds an initial
 * black color, all components zero, in itself.
 */
package pdf.color;

import com.tom_roush.pdfbox.cos.COSName;

public final class DeviceRGBColorSpace extends NamedColorSpace {
  public final PDColor initialColor;

  public DeviceRGBColorSpace() {
    initialColor = new PDColor(new float[] {0, 0, 0}, this);
  }

  @Override
  public String getName() {
    return COSName.DEVICERGB.getName();
  }

  @Override
  public int getComponentCount() {
    return 3;
  }

  public static final DeviceRGBColorSpace INSTANCE = new DeviceRGBColorSpace();
}
