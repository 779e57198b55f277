package app.document;

import com.lanlario.lanlario.editor.views.EditorView;

import imf.file.ImfFile;
import imf.file.ImfFile2;
import imf.primitive.Primitive;

import app.imf.stream.ObjectStream;
import app.imf.stream.StreamState;
import app.imf.stream.StreamWriter;
import app.pdf.page.PdfRectangle;

import java.io.IOException;

/**
 * Element held by a PageNode. By default it ignores touches and draws nothing on export.
 */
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

  public boolean onTouch(EditorView view)
  {
    return false;
  }

  /**
   * Writes nothing to the PDF unless a subclass overrides it.
   */
  public void render(ObjectStream file, StreamState state, PdfRectangle box, StreamWriter writer) throws IOException
  {

  }
}
