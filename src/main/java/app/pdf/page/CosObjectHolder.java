package app.pdf.page;

import app.pdf.cos.PdfObject;

/**
 * Gives access to the underlying PDF object for writing into the document.
 */
public interface CosObjectHolder
{
  PdfObject getCosObject();
}
