/*
 * Reads one opened page; size, links and rendering all go through the owning document's PdfiumCore
 * and handle, addressed by page index. getAnnotations turns Pdfium's links into app annotations in
 * top-left page space, and render draws into a BitmapCanvas. close releases the native page
 * through members found by reflection.
 */
package app.pdf.reader;

import android.graphics.RectF;

import app.core.AppLog;
import app.core.BitmapCanvas;
import app.core.PdfiumReflection;

import com.shockwave.pdfium.PdfDocument;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One open page of a PdfReaderDocument. Sizes are in points; link bounds are given in page space,
 * with the origin at the top left.
 */
public final class PdfReaderPage implements AutoCloseable {

    public final PdfReaderDocument document;
    public final int index;

    public PdfReaderPage(PdfReaderDocument document, int index) {
        this.document = document;
        this.index = index;
    }

    public int getWidth() {
        return document.core.getPageWidthPoint(document.document, index);
    }

    public int getHeight() {
        return document.core.getPageHeightPoint(document.document, index);
    }

    /** The page's links: PdfPageLinkAnnotation for a page target, PdfWebLinkAnnotation for a URI. */
    public List<PdfAnnotation> getAnnotations() {
        List<PdfAnnotation> annotations = new ArrayList<>();
        // Read once and used to flip the y values of every link.
        float height = getHeight();
        for (PdfDocument.Link link : document.core.getPageLinks(document.document, index)) {
            RectF pdfBounds = link.getBounds();
            // PDF space has its origin at the bottom left: flip y.
            RectF bounds = new RectF(pdfBounds.left, height - pdfBounds.top,
                    pdfBounds.right, height - pdfBounds.bottom);
            // Example: a page height of 792 with a link top of 700 and bottom of 680 gives top 92
            // and bottom 112. sort swaps the edges when a link's rectangle arrives with them
            // reversed, so top never exceeds bottom.
            bounds.sort();
            // A page target wins over a URI; a link with neither is left out.
            if (link.getDestPageIdx() != null) {
                annotations.add(new PdfPageLinkAnnotation(bounds, link.getDestPageIdx()));
            } else if (link.getUri() != null) {
                annotations.add(new PdfWebLinkAnnotation(bounds, link.getUri()));
            }
        }
        return annotations;
    }

    /** Draws the whole page scaled to width x height, its top left corner at (x, y) of the canvas. */
    public void render(BitmapCanvas canvas, int x, int y, int width, int height) {
        // x, y, width and height go to Pdfium unchanged, in the bitmap's pixels.
        document.core.renderPageBitmap(document.document, canvas.bitmap, index, x, y, width, height);
    }

    /** Closes the Pdfium page, which pdfium-android only offers through its private members. */
    @Override
    public void close() {
        // If reflection could not find either member, close does nothing.
        if (PdfiumReflection.nativePagesPtrField == null || PdfiumReflection.nativeClosePageMethod == null) return;
        // Locks on PdfiumReflection.pdfiumLock when present, otherwise on the PdfiumReflection
        // class, so every page close serialises on one monitor.
        synchronized (PdfiumReflection.pdfiumLock != null ? PdfiumReflection.pdfiumLock : PdfiumReflection.class) {
            try {
                @SuppressWarnings("unchecked")
                Map<Integer, Long> pages = (Map<Integer, Long>) PdfiumReflection.nativePagesPtrField.get(document.document);
                // The entry is removed first, so a second close of the same page finds null and
                // closes nothing.
                Long pagePtr = pages.remove(index);
                if (pagePtr != null) PdfiumReflection.nativeClosePageMethod.invoke(document.core, pagePtr);
            } catch (Exception e) {
                // Reflection failures are logged, not passed to the caller.
                AppLog.logErrorWithCause("Exception occurred when closing pdf page.", e);
            }
        }
    }
}
