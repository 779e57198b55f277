/*
 * Color space base type exposing a name, a per-color component count and a COS object.
 */
package pdf.color;

import app.pdf.page.CosObjectHolder;

public abstract class ColorSpace2 implements CosObjectHolder {
  public abstract String getName();

  public abstract int getComponentCount();
}
