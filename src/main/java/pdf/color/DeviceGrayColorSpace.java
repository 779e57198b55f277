/*
 * Named PDF DeviceGray color space with one component per color; INSTANCE is a shared instance.
 */
package pdf.color;

import com.tom_roush.pdfbox.cos.COSName;

public final class DeviceGrayColorSpace extends NamedColorSpace {
  @Override
  public String getName() {
    return COSName.DEVICEGRAY.getName();
  }

  @Override
  public int getComponentCount() {
    return 1;
  }

  public static final DeviceGrayColorSpace INSTANCE = new DeviceGrayColorSpace();
}
