/*
 * Base for file objects that carry a page node and may write themselves into a PDF page; by
 * default an element opens no link and writes nothing, so subclasses override openLink and writeTo
 * where they need to.
 */
package app.document;

import com.lanlario.lanlario.editor.views.EditorView;

import imf.file.ImfFile;
import imf.file.ImfFile2;
import imf.primitive.Primitive;

import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import app.pdf.page.PdfRectangle;

import java.io.IOException;

public abstract class ContentElement extends ImfObject
{
  public PageNode node;

  public ContentElement(final ImfFile file)
  {
    super(file, 1);
  }

  public ContentElement(ImfFile2 file, long objectNumber, Primitive[] fields)
  {
    super(file, objectNumber, fields);
  }

  /**
   * Returns false, meaning the view was given no link to follow.
   */
  public boolean openLink(EditorView view)
  {
    return false;
  }

  public void writeTo(PDDocument file, PDPage state, PdfRectangle box, PDPageContentStream writer) throws IOException
  {

  }
}
