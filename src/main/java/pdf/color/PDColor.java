/*
 * Holds a color's component values and its color space; the array is cloned on construction, so
 * later changes by the caller do not affect it.
 */
package pdf.color;

import java.util.Arrays;

public final class PDColor {
  private final float[] components;
  private final ColorSpace2 space;

  public PDColor(float[] components, ColorSpace2 space) {
    this.components = components.clone();
    this.space = space;
  }

  @Override
  public String toString() {
      // Prints only the components, with patternName always null; the color space is left out.
      return "PDColor{" +
          "components=" + Arrays.toString(components) +
          ", patternName=null" + '}';
  }
}
