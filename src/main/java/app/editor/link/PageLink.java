package app.editor.link;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.lanlario.lanlario.editor.views.EditorView;
import com.lanlario.lanlario.imf.viewmodel.ViewBehavior;

import java.io.IOException;

import app.annotations.BaseAnnotation;
import app.annotations.LinkAnnotation;
import app.document.ImfObject;
import app.document.Page;
import app.document.PageElement;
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

// Page Link element.
public final class PageLink extends PageElement {

  // The link details.
  public final ChildReferencePrimitive link;

  // The paint used to show the link.
  public static final Paint linkPaint = new Paint();

  static {
    // One paint is shared by every page link and filled with the editor's selection fill colour.
    linkPaint.setAntiAlias(true);
    linkPaint.setDither(true);
    linkPaint.setStyle(Paint.Style.FILL);
    linkPaint.setColor(EditorView.selectionFillColor);
  }

  /**
   * Creates a new page link.
   * @param file the file to fetch from.
   * @param r The bounds of the click area.
   * @param linkType The page to open.
   */
  public PageLink(ImfFile file, RectF r, Page linkType) {
    super(file, 1, r);
    // The target page is held as a child reference. Its targetId is turned into a page index only
    // when touched or exported, never stored as one.
    link = new ChildReferencePrimitive(file, linkType);
    addField(link);
  }

  // Returns the behavior when touching the page.
  @Override
  public final ViewBehavior getViewBehavior() {
    return ViewBehavior.NONE;
  }

	/**
	 * Checks for an open page event.
	 * @param pageManager The page manager.
	 * @return Always true.
	 */
	@Override
	public final boolean onTouch(EditorView pageManager) {
		// Only an ImfFile can look up the target. -1 means there is no page to open, and the touch
		// is still reported as handled.
		int destination = file instanceof ImfFile ?
          ((ImfFile) file).rootObject.getPageIndex(link.typeId) : -1;
		if (destination == -1) {
      return true;
    }
		pageManager.setPage(destination);
		return true;
	}

	// Draws a page link.
	@Override
	public final void drawForeground(Canvas c, float px, float py) {
		c.drawRect(getScaledBounds(), linkPaint);
	}

  @Override
  public void renderContent(
      PDDocument oStream,
      PDPage streamState,
      PdfRectangle rect,
      PDPageContentStream writer) throws IOException {

    // If the link has no destination then we cant export it.
    if (link.refFilePos == -2L) {
      return;
    }

    int destPage = file instanceof ImfFile ?
        ((ImfFile) file).rootObject.getPageIndex(link.typeId) : -1;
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

	/** Returns the name of this type. */
  @Override
  public final String getTypeName () {
		return "PageLink";
	}

  public PageLink(ImfFile2 file, int typeCode, Primitive[] fields)
      throws ClassCastException {
    super(file, typeCode, fields);
    // The next field must be a ChildReferencePrimitive, otherwise a ClassCastException is thrown.
    link = (ChildReferencePrimitive) nextField();
  }

  /**
   * Create copy of the object.
   */
  @Override
  public ImfObject createCopy(CopyContext copyContext) {
    // The copy takes its link from copyFields with -1 as the type code, not from a new reference
    // to a page.
    return new PageLink(
        copyContext.file,
        -1,
        copyFields(copyContext));
  }
}
