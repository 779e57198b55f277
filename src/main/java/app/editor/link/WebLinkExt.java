package app.editor.link;

import android.graphics.Paint;

import com.lanlario.lanlario.editor.views.EditorView;

import java.io.IOException;

import app.annotations.BaseAnnotation;
import app.annotations.LinkAnnotation;
import app.document.ContentElement;
import app.document.ImfObject;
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

/**
 * Web Link extension element.
 */
public final class WebLinkExt extends ContentElement {

  // The link details.
  public final StringPrimitive link;

	static {
		Paint linkPaint = new Paint();
		linkPaint.setAntiAlias(true);
		linkPaint.setDither(true);
		linkPaint.setStyle(Paint.Style.FILL);
		linkPaint.setColor(EditorView.selectionFillColor);
	}

  /**
   * Creates a new weblink
   * @param file the file to fetch from.
   * @param linkUrl The url to open.
   */
  public WebLinkExt(ImfFile file, String linkUrl) {
    super(file);
    // The URL is stored as given. A scheme is only added when the link is opened.
    link = new StringPrimitive(file, linkUrl);
    addField(link);
  }

	/**
	 * Opens a link URL when touching.
	 * @param pageManager The page manager.
	 * @return Always true.
	 */
	@Override
	public final boolean openLink(EditorView pageManager) {
	  String linkUrl = link.s;
		if (!linkUrl.startsWith("https://") && !linkUrl.startsWith("http://")) {
      linkUrl = "https://" + linkUrl;
    }

		// The link is handed to a dialog rather than opened directly.
		Dialogs.showOpenLinkDialog(pageManager.core, linkUrl);
		return true;
	}

  /**
   * Node exporter.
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
    BaseAnnotation annotation = new LinkAnnotation();
    PdfAction action = new PdfUriAction();
    // Export adds https:// to stored text that has no scheme, as openLink does. A null text passes
    // null as the URI value.
    action.dictionary.setItem(
        COSName.URI, link.s == null ? null : new COSString(WebLink.exportUri(link.s)));
    annotation.data.setItem(COSName.A, action);
    annotation.data.setItem(COSName.RECT, rect.array);
    streamState.getAnnotations().add(annotation);
  }

  public WebLinkExt(ImfFile2 file, long refPos, Primitive[] fields) {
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
    return new WebLinkExt(
        copyContext.file,
        -1L,
        copyFields(copyContext));
  }

	/** Returns the name of this type. */
  @Override
  public final String getTypeName () {
		return "WebLinkExt";
	}

}
