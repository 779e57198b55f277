/*
 * Stand-in for Pdfium's entry point (pdfium-android, com.shockwave.pdfium.PdfiumCore), whose native
 * code is built for Android devices only and does not load here. It keeps the members the app calls
 * and hands the real work to PdfBox-Android: the document is parsed by PDDocument, page sizes and
 * links come from its pages, and pages are drawn by PDFRenderer. Like Pdfium, every call is
 * serialised on one static lock.
 */
package com.shockwave.pdfium;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.ParcelFileDescriptor;

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.interactive.action.PDAction;
import com.tom_roush.pdfbox.pdmodel.interactive.action.PDActionGoTo;
import com.tom_roush.pdfbox.pdmodel.interactive.action.PDActionURI;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import com.tom_roush.pdfbox.pdmodel.interactive.documentnavigation.destination.PDDestination;
import com.tom_roush.pdfbox.pdmodel.interactive.documentnavigation.destination.PDNamedDestination;
import com.tom_roush.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageDestination;
import com.tom_roush.pdfbox.rendering.PDFRenderer;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PdfiumCore {

    private static final Object lock = new Object();

    /** Open pages by the handle openPage returned. */
    private final Map<Long, PDPage> pages = new HashMap<>();
    private long nextPagePtr = 1;

    public PdfiumCore(Context ctx) {
        // PdfBox-Android reads its fonts and glyph lists from the app's assets.
        PDFBoxResourceLoader.init(ctx);
    }

    public PdfDocument newDocument(ParcelFileDescriptor fd) throws IOException {
        PdfDocument document = new PdfDocument();
        document.parcelFileDescriptor = fd;
        synchronized (lock) {
            document.document = PDDocument.load(new FileInputStream(fd.getFileDescriptor()));
        }
        return document;
    }

    public int getPageCount(PdfDocument doc) {
        synchronized (lock) {
            return doc.document.getNumberOfPages();
        }
    }

    public long openPage(PdfDocument doc, int pageIndex) {
        synchronized (lock) {
            Long pagePtr = doc.mNativePagesPtr.get(pageIndex);
            if (pagePtr != null) return pagePtr;
            long ptr = nextPagePtr++;
            pages.put(ptr, doc.document.getPage(pageIndex));
            doc.mNativePagesPtr.put(pageIndex, ptr);
            return ptr;
        }
    }

    private void nativeClosePage(long pagePtr) {
        synchronized (lock) {
            pages.remove(pagePtr);
        }
    }

    /** The open page, opened again if it was closed meanwhile. Called under the lock. */
    private PDPage page(PdfDocument doc, int pageIndex) {
        // Opening on demand differs from pdfium-android. There, the size and link calls only look
        // a page up in mNativePagesPtr and never open it, so a page that openPage has not opened
        // measures 0 and has no links.
        return pages.get(openPage(doc, pageIndex));
    }

    /** The page's visible box in points, turned by its rotation, as Pdfium measures it. */
    private PDRectangle pageBox(PDPage page) {
        PDRectangle box = page.getCropBox();
        if (page.getRotation() % 180 != 0) {
            return new PDRectangle(box.getHeight(), box.getWidth());
        }
        return box;
    }

    public int getPageWidthPoint(PdfDocument doc, int index) {
        synchronized (lock) {
            return (int) pageBox(page(doc, index)).getWidth();
        }
    }

    public int getPageHeightPoint(PdfDocument doc, int index) {
        synchronized (lock) {
            return (int) pageBox(page(doc, index)).getHeight();
        }
    }

    /**
     * The page's link annotations. Bounds are in PDF page space (origin bottom left, top above
     * bottom); a link targets a page index or a URI.
     */
    public List<PdfDocument.Link> getPageLinks(PdfDocument doc, int pageIndex) {
        List<PdfDocument.Link> links = new ArrayList<>();
        synchronized (lock) {
            try {
                for (PDAnnotation annotation : page(doc, pageIndex).getAnnotations()) {
                    if (!(annotation instanceof PDAnnotationLink)) continue;
                    PDAnnotationLink link = (PDAnnotationLink) annotation;
                    PDRectangle rect = link.getRectangle();
                    if (rect == null) continue;
                    RectF bounds = new RectF(rect.getLowerLeftX(), rect.getUpperRightY(),
                            rect.getUpperRightX(), rect.getLowerLeftY());
                    Integer destination = null;
                    String uri = null;
                    PDAction action = link.getAction();
                    PDDestination target = link.getDestination();
                    if (action instanceof PDActionGoTo) {
                        target = ((PDActionGoTo) action).getDestination();
                    } else if (action instanceof PDActionURI) {
                        uri = ((PDActionURI) action).getURI();
                    }
                    if (target instanceof PDNamedDestination) {
                        target = doc.document.getDocumentCatalog()
                                .findNamedDestinationPage((PDNamedDestination) target);
                    }
                    if (target instanceof PDPageDestination) {
                        int index = ((PDPageDestination) target).retrievePageNumber();
                        if (index >= 0) destination = index;
                    }
                    links.add(new PdfDocument.Link(bounds, destination, uri));
                }
            } catch (IOException e) {
                // A page whose annotations can't be read has no links.
                links.clear();
            }
        }
        return links;
    }

    /**
     * Draws the whole page scaled to drawSizeX by drawSizeY pixels, with its top left corner at
     * (startX, startY) of the bitmap, over white.
     */
    public void renderPageBitmap(PdfDocument doc, Bitmap bitmap, int pageIndex, int startX, int startY,
                                 int drawSizeX, int drawSizeY) {
        synchronized (lock) {
            PDRectangle box = pageBox(page(doc, pageIndex));
            Canvas canvas = new Canvas(bitmap);
            canvas.translate(startX, startY);
            // PDFRenderer clears the page area with the paint it is given before drawing.
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.WHITE);
            if (doc.renderer == null) doc.renderer = new PDFRenderer(doc.document);
            try {
                // PDFRenderer also draws the page's annotation appearances, unlike
                // pdfium-android's renderPageBitmap of this signature, which renders without
                // annotations.
                doc.renderer.renderPageToGraphics(pageIndex, paint, canvas,
                        drawSizeX / box.getWidth(), drawSizeY / box.getHeight());
            } catch (IOException e) {
                throw new IllegalStateException("Failed to render page " + pageIndex, e);
            }
        }
    }

    public void closeDocument(PdfDocument doc) {
        synchronized (lock) {
            for (Long pagePtr : doc.mNativePagesPtr.values()) {
                nativeClosePage(pagePtr);
            }
            doc.mNativePagesPtr.clear();
            try {
                doc.document.close();
                if (doc.parcelFileDescriptor != null) doc.parcelFileDescriptor.close();
            } catch (IOException e) {
                // Closing a read-only file can't lose data; the handles are gone either way.
            }
        }
    }
}
