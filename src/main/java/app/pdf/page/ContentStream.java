/*
 * Wraps a PDFBox COSStream so it can be passed wherever a CosObjectHolder is expected. The stream
 * is either a new empty one of a document, an existing one, or a new one filled by copying an
 * input stream through a filter.
 */
package app.pdf.page;

import java.io.IOException;
import java.io.InputStream;

import com.tom_roush.pdfbox.io.IOUtils;

import com.tom_roush.pdfbox.cos.COSBase;
import com.tom_roush.pdfbox.cos.COSName;
import com.tom_roush.pdfbox.cos.COSStream;
import com.tom_roush.pdfbox.pdmodel.PDDocument;

import java.io.OutputStream;

public final class ContentStream implements CosObjectHolder
{
  public final COSStream pdfStream;

  public ContentStream(final PDDocument page)
  {
    this.pdfStream = page.getDocument().createCOSStream();
  }

  public ContentStream(final COSStream page)
  {
    this.pdfStream = page;
  }

  /**
   * Copies all of stream into a new COSStream, encoded with the given filter.
   */
  public ContentStream(PDDocument page, InputStream stream, COSName filter) throws IOException
  {
    OutputStream dicts = null;
    try {
      this.pdfStream = page.getDocument().createCOSStream();
      dicts = this.pdfStream.createOutputStream(filter);
      IOUtils.copy(stream, dicts);
    } finally {
      // Closing the filtered output first flushes the encoded data into the COSStream; the input
      // stream is then closed here as well, so callers must not reuse it.
      if( dicts != null )
        dicts.close();
      stream.close();
    }
  }

  @Override
  public final COSBase getCosObject()
  {
    return pdfStream;
  }
}
