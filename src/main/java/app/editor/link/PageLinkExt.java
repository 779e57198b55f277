package app.editor.link;

import android.graphics.Paint;

import com.lanlario.lanlario.editor.views.EditorView;

import java.io.IOException;

import app.annotations.BaseAnnotation;
import app.annotations.LinkAnnotation;
import app.document.ContentElement;
import app.document.ImfObject;
import app.document.Page;
import app.pdf.actions.PdfGoToAction;
import com.tom_roush.pdfbox.cos.COSArray;
import com.tom_roush.pdfbox.cos.COSName;
import com.tom_roush.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageFitDestination;
import app.pdf.page.PdfRectangle;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import imf.file.ImfFile2;
import imf.file.CopyContext;
import imf.file.ImfFile;
import imf.primitive.ChildReferencePrimitive;
import imf.primitive.Primitive;

// Page Link extension element.
public final class PageLinkExt extends ContentElement {

  // The link details.
  public final ChildReferencePrimitive link;

  static {
    Paint linkPaint = new Paint();
    linkPaint.setAntiAlias(true);
    linkPaint.setDither(true);
    linkPaint.setStyle(Paint.Style.FILL);
    linkPaint.setColor(EditorView.selectionFillColor);
  }

  /**
   * Creates a new page link.
   * @param file the file to fetch from.
   * @param linkType The page to open.
   */
  public PageLinkExt(ImfFile file, Page linkType) {
    super(file);
    // The target page is held as a child reference. findPageIndex resolves its targetId each time,
    // so no page index is ever stored.
    link = new ChildReferencePrimitive(file, linkType);
    addField(link);
  }

	/**
	 * Open this page link.
	 * @param pageManager The page manager.
	 * @return True.
	 */
	@Override
	public final boolean openLink(EditorView pageManager) {
		// -1 means there is no page to open. True is still returned.
		int destination = findPageIndex();
		if (destination == -1) {
      return true;
    }
		pageManager.setPage(destination);
		return true;
	}

  /**
   * Write the page link to the pdf stream.
   * @param oStream The output object stream to which objects are being written.
   * @param streamState The current page state
   * @param rect The rect for the node.
   * @param writer The object writer responsible for writing the object to the stream state.
   */
  @Override
  public void writeTo(
      PDDocument oStream,
      PDPage streamState,
      PdfRectangle rect,
      PDPageContentStream writer) throws IOException {

    // If the link has no destination then we cant export it.
    if (link.refFilePos == -2L) {
      return;
    }

    int destPage = findPageIndex();
    // A negative index means the target page was not found, so no annotation is written.
    if (destPage < 0) {
      return;
    }

    // Check that our destination page is valid.
    // The page count comes from the output page tree. A target at or past it, such as index 5 in
    // a 5-page export, is skipped.
    int pageCount = oStream.getNumberOfPages();
    if (destPage >= pageCount) {
      return;
    }

    // Create the annotation and add it to the list for the page.
    BaseAnnotation annotation = new LinkAnnotation();
		PdfGoToAction action = new PdfGoToAction();
		PDPageFitDestination destination = new PDPageFitDestination();

    // The first destination entry is set to the target page's object, so the link refers to that
    // page in the exported file.
    PDPage destState = oStream.getPage(destPage);
    COSArray array = destination.getCOSObject();
    array.set(0, destState.getCOSObject());
    action.setDestination(destination);
    annotation.data.setItem(COSName.A, action);
    annotation.data.setItem(COSName.RECT, rect.array);
    streamState.getAnnotations().add(annotation);
  }

  /**
   * Find the page index of the link.
   */
  public final int findPageIndex() {
    // Only an ImfFile root can look up pages. Any other file type yields -1, which callers treat
    // as no destination.
    return file instanceof ImfFile ?
        ((ImfFile) file).rootObject.getPageIndex(link.typeId) : -1;
  }

  public PageLinkExt(ImfFile2 file, long refPos, Primitive[] fields) {
    super(file, refPos, fields);
    // The next field must be a ChildReferencePrimitive, otherwise a ClassCastException is thrown.
    link = (ChildReferencePrimitive) nextField();
  }

  /** Returns the name of this type. */
  @Override
  public final String getTypeName () {
    return "PageLinkExt";
  }

  /**
   * Create copy of the object.
   */
  @Override
  public ImfObject createCopy(CopyContext copyContext) {
    // The copy takes its link from copyFields with -1L as refPos, not from a new page reference.
    return new PageLinkExt(
        copyContext.file,
        -1L,
        copyFields(copyContext));
  }
}
