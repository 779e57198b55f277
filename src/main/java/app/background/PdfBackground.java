/*
 * Shows one page of a referenced PDF resource as a page background. On screen the page is
 * rasterised through PdfReaderPage into a bitmap. Full-page views reuse a per-object cached bitmap
 * of the view size, while zoomed views render only the visible part, fresh each time. PdfRenderer
 * keeps the page session open across draws and releases it on the render queue when closed. For
 * PDF export, createPageLayer imports the source page itself into the output document instead of a
 * raster copy.
 */
package app.background;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.shockwave.pdfium.PdfiumCore;

import app.action.CacheViewModel;
import app.cache.ResourceEntry;
import app.core.AppLog;
import app.core.BitmapCanvas;
import app.core.PdfiumReflection;
import app.document.ImfObject;
import app.document.ResourceElement;
import app.document.TextDeselector;
import app.export.CloseableScope;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import app.pdf.reader.PdfReaderPage;
import app.resource.IndexedSource;
import app.session2.CloseableSession;
import app.session2.CompositeSession;
import app.session2.Session;
import app.tasks.TaskScheduler;
import imf.file.CopyContext;
import imf.file.ImfFile;
import imf.file.ImfFile2;
import imf.primitive.IntPrimitive;
import imf.primitive.Primitive;
import imf.primitive.ReferencePrimitive;

public final class PdfBackground extends PageBackground {

    /**
     * Holds the last full-page bitmap, replaced whenever the requested pixel size changes; bounded
     * by the shared cache limit.
     */
    public final ResourceEntry<BitmapCanvas> pageCache;
    public final IndexedSource pdfSource;

    public final IntPrimitive pageNumber;
    public static final Paint paint = new Paint();
    static {
        paint.setAntiAlias(true);
    }

    public PdfBackground(
            ImfFile pdfDocument,
            IndexedSource source,
            int pageNumber) {
        super(pdfDocument, 2);

        // The resource reference is the first field and the page number the second; the loading
        // constructor reads them back in this order.
        ReferencePrimitive reference = newReference(pdfDocument.getResource(source.getName2()));
        addField(reference);

        IntPrimitive f = new IntPrimitive(pdfDocument, pageNumber);
        addField(f);
        this.pageNumber = f;

        PdfiumCore pdfium = PdfiumReflection.pdfiumCore;
        ResourceElement element = reference.<ResourceElement>getTarget();
        // A reference with no target leaves nothing to draw from, so construction fails instead of
        // leaving pdfSource unset.
        if(element == null) {
            logError("Failed to acquire resource object");
            throw new IllegalArgumentException("Failed to acquire resource object");
        }
        this.pdfSource = (IndexedSource) element.getResource();
        this.pageCache = new ResourceEntry<>(CacheViewModel.cacheLimit);
    }

    @Override
    public PDPage createPageLayer(CloseableScope closeableScope) {
        try {
            Session<PDDocument> session = pdfSource.getSecondaryReader();
            // The reader session is registered with the scope so the source document stays open
            // until the scope closes, while the imported page may still draw on it.
            closeableScope.closeables.add(session);
            PDPage page = closeableScope.document.importPage(
                    session.requireValue().getPage(pageNumber.value));
            // The source page's annotations are dropped so only its content becomes the
            // background.
            page.getAnnotations().clear();
            return page;
        } catch (Exception e) {
            AppLog.logErrorWithCause("Exception occurred when importing page from another pdf document.", e);
            return null;
        }
    }

    @Override
    public void drawContent(
            Canvas canvas,
            float viewWidth,
            float viewHeight,
            RectF visibleArea,
            float pageWidth,
            float pageHeight) {
        int number = pageNumber.value;

        //noinspection unchecked
        try(CompositeSession<PdfReaderPage> pdfPage = pdfSource.getEntry(number)) {
            PdfReaderPage page = pdfPage.requireValue();
            drawPage(page,
                    canvas,
                    viewWidth,
                    viewHeight,
                    visibleArea,
                    pageWidth,
                    pageHeight);
        }
    }

    public void drawPage(
            PdfReaderPage page,
            Canvas canvas,
            float viewWidth,
            float viewHeight,
            RectF visibleArea,
            float pageWidth,
            float pageHeight) {
        BitmapCanvas bitmap = null;

        int width = Math.round(viewWidth);
        int height = Math.round(viewHeight);

        // The lock serialises cache access and rendering for this background across callers.
        synchronized (this) {
            if(width <= 0 || height <= 0) {
                AppLog.logError("Width and height must be > 0 for pdf background render request.");
            } else {
                // A visible area other than the unit rectangle means only part of the page is
                // shown. The page is rendered at the size the whole page would have at this zoom,
                // shifted so the visible part lands in the bitmap. Example: a 400 by 300 view of
                // area left 0.25, top 0.5, right 0.75, bottom 1 gives an 800 by 600 page drawn at
                // offset -200, -300.
                if(visibleArea != null && (visibleArea.left != 0f || visibleArea.top != 0f ||
                        visibleArea.right != 1f || visibleArea.bottom != 1f)) {
                    int rawPageWidth = Math.round(width / visibleArea.width());
                    int rawPageHeight = Math.round(height / visibleArea.height());
                    int x = Math.round(-visibleArea.left * rawPageWidth);
                    int y = Math.round(-visibleArea.top * rawPageHeight);

                    // Partial renders depend on the visible area, so they are never cached.
                    bitmap = BitmapCanvas.create(width, height, Bitmap.Config.ARGB_8888);
                    page.render(bitmap, x, y, rawPageWidth, rawPageHeight);
                } else {
                    bitmap = pageCache.get();
                    // On a cache miss or a size change, the full page is rendered at the view's
                    // pixel size and stored with its byte size as the cost.
                    if(bitmap == null || width != bitmap.getWidth() || height != bitmap.getHeight()) {
                        bitmap = BitmapCanvas.create(width, height, Bitmap.Config.ARGB_8888);
                        page.render(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight());

                        pageCache.put(bitmap, bitmap.bitmap.getAllocationByteCount(), new TextDeselector());
                    }
                }
            }
        }
        if(bitmap != null) {
            RectF destination = new RectF();

            // The visible area is in fractions of the page, so multiplying by the page size gives
            // the destination in page units, and the bitmap is scaled into it.
            if(visibleArea != null) {
                destination.left = visibleArea.left * pageWidth;
                destination.top = visibleArea.top * pageHeight;
                destination.right = visibleArea.right * pageWidth;
                destination.bottom = visibleArea.bottom * pageHeight;
            } else {
                destination.left = 0f;
                destination.top = 0f;
                destination.right = pageWidth;
                destination.bottom = pageHeight;
            }
            canvas.drawBitmap(bitmap.bitmap, null, destination, paint);
        }
    }

    public PdfBackground(ImfFile2 file, long id, Primitive[] primitives) {
        super(file, id, primitives);

        ReferencePrimitive reference = (ReferencePrimitive) nextField();
        this.pageNumber = (IntPrimitive) nextField();
        PdfiumCore pdfium = PdfiumReflection.pdfiumCore;
        ResourceElement element = reference.<ResourceElement>getTarget();
        if(element == null) {
            logError("Failed to acquire resource object");
            throw new IllegalArgumentException("Failed to acquire resource object");
        }
        this.pdfSource = (IndexedSource) element.getResource();
        this.pageCache = new ResourceEntry<>(CacheViewModel.cacheLimit);
    }

    @Override
    public Session<? extends Renderer> createRenderer() {
        return new CloseableSession<>(new PdfRenderer());
    }

    @Override
    public ImfObject createCopy(CopyContext context) {
        return new PdfBackground(context.file, -1L, copyFields(context));
    }

    @Override
    public String getTypeName() {
        return "PdfBackground";
    }

    public final class PdfRenderer implements Renderer, AutoCloseable {

        public Session<PdfReaderPage> cachedPage;

        @Override
        public void draw(
                Canvas canvas,
                float viewWidth,
                float viewHeight,
                RectF visibleArea,
                float pageWidth,
                float pageHeight) {
            PdfReaderPage page;
            // The page session is opened on the first draw and kept until close, so later draws
            // skip reopening it.
            if(cachedPage != null) {
                page = cachedPage.get();
            } else {
                if(pdfSource != null) {
                    cachedPage = pdfSource.getEntry(pageNumber.value);
                    page = cachedPage.get();
                } else {
                    page = null;
                }
            }

            if(page != null) {
                drawPage(page,
                        canvas,
                        Math.round(viewWidth),
                        Math.round(viewHeight),
                        visibleArea,
                        pageWidth,
                        pageHeight);
            }
        }

        @Override
        public void close() {
            // Release runs on the render queue's thread.
            TaskScheduler.renderQueue.runOrPost(() -> {
                // Clearing the field after closing makes the next draw open a fresh session.
                if(cachedPage != null) {
                    cachedPage.close();
                    cachedPage = null;
                }
            });
        }
    }
}
