package app.pdf.page;

import java.io.IOException;
import java.io.InputStream;

import com.tom_roush.pdfbox.io.IOUtils;

import app.imf.stream.ObjectStream;
import app.pdf.cos.PdfName;
import app.pdf.cos.PdfObject;
import app.pdf.cos.PdfOutputStream;
import app.pdf.cos.PdfStream;

public final class ContentStream implements CosObjectHolder
{
  public final PdfStream pdfStream;

  public ContentStream(final ObjectStream page)
  {
    this.pdfStream = page.holder.toPdfStream();
  }

  public ContentStream(final PdfStream page)
  {
    this.pdfStream = page;
  }

  /**
   * Copies all of stream into a new PdfStream, encoded with the given filter.
   */
  public ContentStream(ObjectStream page, InputStream stream, PdfName filter) throws IOException
  {
    PdfOutputStream dicts = null;
    try {
      this.pdfStream = page.holder.toPdfStream();
      dicts = this.pdfStream.createOutputStream(filter);
      IOUtils.copy(stream, dicts);
    } finally {
      // Null when createOutputStream threw before the output stream existed.
      if( dicts != null )
        dicts.close();
      stream.close();
    }
  }

  @Override
  public final PdfObject getCosObject()
  {
    return pdfStream;
  }
}
