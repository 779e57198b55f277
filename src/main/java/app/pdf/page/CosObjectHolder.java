/*
 * Adapts PDFBox's COSObjectable by routing getCOSObject to the implementer's getCosObject method.
 */
package app.pdf.page;

import com.tom_roush.pdfbox.cos.COSBase;
import com.tom_roush.pdfbox.pdmodel.common.COSObjectable;

public interface CosObjectHolder extends COSObjectable
{
  COSBase getCosObject();

  @Override
  default COSBase getCOSObject()
  {
    return getCosObject();
  }
}
