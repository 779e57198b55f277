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
import app.document.PageElement;
import app.pdf.actions.PdfAction;
import app.pdf.actions.PdfUriAction;
import com.tom_roush.pdfbox.cos.COSName;
import com.tom_roush.pdfbox.cos.COSString;
import app.pdf.page.PdfRectangle;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import imf.file.ImfFile2;
import imf.file.CopyContext;
import imf.file.ImfFile;
import imf.primitive.Primitive;
import imf.primitive.StringPrimitive;
import ui.Dialogs;

// Web Link element.
public final class WebLink extends PageElement {

  // The link details.
  public final StringPrimitive link;

	// The paint used to show the link.
	public static final Paint linkPaint = new Paint();

	static {
		// One paint is shared by every web link and filled with the editor's selection fill
		// colour.
		linkPaint.setAntiAlias(true);
		linkPaint.setDither(true);
		linkPaint.setStyle(Paint.Style.FILL);
		linkPaint.setColor(EditorView.selectionFillColor);
	}

  /**
   * Creates a new weblink
   * @param file the file to fetch from.
   * @param r The bounds of the click area.
   * @param linkUrl The url to open.
   */
  public WebLink(ImfFile file, RectF r, String linkUrl) {
    super(file, 1, r);
    // The URL is stored as given. A scheme is only added when the link is opened.
    link = new StringPrimitive(file, linkUrl);
    addField(link);
  }

  // Returns the behavior when touching the page.
  @Override
  public final ViewBehavior getViewBehavior() {
    return ViewBehavior.NONE;
  }

	/**
	 * Opens a link URL when touching with the edit tool.
	 * @param pageManager The page manager.
	 * @return Always true.
	 */
	@Override
	public final boolean onTouch(EditorView pageManager) {
	  String linkUrl = link.s;
		if (!linkUrl.startsWith("https://") && !linkUrl.startsWith("http://")) {
      linkUrl = "https://" + linkUrl;
    }

		// The link is handed to a dialog rather than opened directly.
		Dialogs.showOpenLinkDialog(pageManager.core, linkUrl);
		return true;
	}

	// Draws an View link.
	@Override
	public final void drawForeground(Canvas c, float px, float py) {
		c.drawRect(getScaledBounds(), linkPaint);
	}

  // Link exporter.
  @Override
  public void renderContent(
      PDDocument oStream,
      PDPage streamState,
      PdfRectangle rect,
      PDPageContentStream writer) throws IOException {
    BaseAnnotation annotation = new LinkAnnotation();
    PdfAction action = new PdfUriAction();
    // Export adds https:// to stored text that has no scheme, as onTouch does. A null text passes
    // null as the URI value.
    action.dictionary.setItem(
        COSName.URI, link.s == null ? null : new COSString(exportUri(link.s)));
    annotation.data.setItem(COSName.A, action);
    annotation.data.setItem(COSName.RECT, rect.array);
    streamState.getAnnotations().add(annotation);
  }

  /** The stored text as an exported URI: text with no scheme at all gets https://. */
  static String exportUri(String text) {
    return text.matches("[A-Za-z][A-Za-z0-9+.-]*:.*") ? text : "https://" + text;
  }

	/** Returns the name of this type. */
  @Override
  public final String getTypeName () {
		return "WebLink";
	}

  public WebLink(ImfFile2 file, long refPos, Primitive[] fields) {
    super(file, refPos, fields);
    // The next field must be a StringPrimitive, otherwise a ClassCastException is thrown.
    link = (StringPrimitive) nextField();
  }

  /**
   * Create copy of the object.
   */
  @Override
  public ImfObject createCopy(CopyContext copyContext) {
    // The copy takes its URL from copyFields with -1L as refPos.
    return new WebLink(
        copyContext.file,
        -1L,
        copyFields(copyContext));
  }

}
