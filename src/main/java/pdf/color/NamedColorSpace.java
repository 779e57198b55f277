package pdf.color;

import pdf.PdfName;
import pdf.PdfObject;

public abstract class NamedColorSpace extends ColorSpace2 {
  @Override
  public final PdfObject getCosObject() {
    // The PDF form of a named space is just its name.
    return PdfName.of(getName());
  }

  @Override
  public final String toString() {
    return getName();
  }
}
