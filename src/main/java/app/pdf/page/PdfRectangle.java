package app.pdf.page;

import java.util.Arrays;

import com.tom_roush.pdfbox.cos.COSArray;
import com.tom_roush.pdfbox.cos.COSBase;
import com.tom_roush.pdfbox.cos.COSFloat;
import com.tom_roush.pdfbox.cos.COSNumber;

public final class PdfRectangle implements CosObjectHolder
{
  public static final PdfRectangle LETTER = new PdfRectangle(0,0,72*8.5f,72*11);// 612x792

  public final COSArray array;

  static
  {
    // Legal, then A0 to A6; built but not kept.
    new PdfRectangle(0,0,612.0f,1008.0f);
    new PdfRectangle(0,0,2383.937f,3370.3938f);
    new PdfRectangle(0,0,1683.7795f,2383.937f);
    new PdfRectangle(0,0,1190.5513f,1683.7795f);
    new PdfRectangle(0,0,841.8898f,1190.5513f);
    new PdfRectangle(0,0,595.27563f,841.8898f);
    new PdfRectangle(0,0,419.52756f,595.27563f);
    new PdfRectangle(0,0,297.63782f,419.52756f);
  }

  /**
   * Constructor from coordinates.
   *
   * @param x lower left x
   * @param y lower left y
   * @param width width of the rectangle
   * @param height height of the rectangle
   */
  public PdfRectangle(float x, float y, float width, float height)
  {
    // Stored as corners [left, bottom, right, top]. For example, (10, 20, 100, 50) becomes [10,
    // 20, 110, 70].
    array = new COSArray();
    array.add(new COSFloat(x));
    array.add(new COSFloat(y));
    array.add(new COSFloat(x + width));
    array.add(new COSFloat(y + height));
  }

  @Override
  public final String toString()
  {
    return "["+getLeft()+","+getBottom()+","+getRight()+","+getTop()+"]";
  }

  /**
   * Constructor from an existing PDF array.
   *
   * @param rectangleArray
   *            containing 4 corners as numbers
   */
  public PdfRectangle(COSArray rectangleArray)
  {
    float[] rect = new float[rectangleArray.size()];
    for( int i = 0; i < rectangleArray.size(); i++ ){
      COSBase object = rectangleArray.get(i);
      if( object instanceof COSNumber )
        rect[i] = ((COSNumber)object).floatValue();
      else
        // Entries that are not numbers are read as 0
        rect[i] = 0;
    }
    // Pads a short array with zeros up to four entries and drops any entries past the fourth.
    rect = Arrays.copyOf(rect, 4);

    // Normalize so that the lower left corner comes first
    array = new COSArray();
    // For example, [100, 50, 0, 0] becomes [0, 0, 100, 50], so width and height are never negative
    // here.
    array.add(new COSFloat(Math.min(rect[0], rect[2])));
    array.add(new COSFloat(Math.min(rect[1], rect[3])));
    array.add(new COSFloat(Math.max(rect[0], rect[2])));
    array.add(new COSFloat(Math.max(rect[1], rect[3])));
  }

  public final float getHeight()
  {
    return getTop() - getBottom();
  }

  public final float getLeft()
  {
    return ((COSNumber)array.get(0)).floatValue();
  }

  public final float getBottom()
  {
    return ((COSNumber)array.get(1)).floatValue();
  }

  public final float getRight()
  {
    return ((COSNumber)array.get(2)).floatValue();
  }

  public final float getTop()
  {
    return ((COSNumber)array.get(3)).floatValue();
  }

  public final float getWidth()
  {
    return getRight() - getLeft();
  }

  @Override
  public final COSBase getCosObject()
  {
    return array;
  }
}
