package pdf.color;

import pdf.PdfName;

public final class DeviceGrayColorSpace extends NamedColorSpace {
  @Override
  public String getName() {
    return PdfName.DEVICE_GRAY.name;
  }

  @Override
  public int getComponentCount() {
    return 1;
  }

  /**
   * Shared instance, since the class holds no state.
   */
  public static final DeviceGrayColorSpace INSTANCE = new DeviceGrayColorSpace();
}
