/*
 * Base for page backgrounds stored as file objects. Subclasses must draw onto an Android Canvas
 * and may also write into a PDF page. By default writeContent adds nothing and createPageLayer
 * supplies no page. createRenderer wraps the background in a RendererAdapter inside a
 * ConstantSession, so each draw goes straight to drawContent.
 */
package app.background;

import android.graphics.Canvas;
import android.graphics.RectF;

import java.io.IOException;

import app.document.ImfObject;
import app.export.CloseableScope;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import app.session2.ConstantSession;
import app.session2.Session;
import imf.file.ImfFile2;
import imf.primitive.Primitive;

public abstract class PageBackground extends ImfObject {

    public PageBackground(ImfFile2 file, int typeCode) {
        super(file, typeCode);
    }

    public PageBackground(ImfFile2 file, long filePointer, Primitive[] primitives) {
        super(file, filePointer, primitives);
    }

    public Session<? extends Renderer> createRenderer() {
        return new ConstantSession<>(new RendererAdapter(this));
    }

    public PDPage createPageLayer(CloseableScope closeableScope) {
        // Subclasses that can supply an existing PDF page for export override this; the default
        // offers none.
        return null;
    }

    public abstract void drawContent(
            Canvas canvas,
            float viewWidth,
            float viewHeight,
            RectF visibleArea,
            float pageWidth,
            float pageHeight);

    public void writeContent(
            PDDocument stream,
            PDPage pdfWriter,
            PDPageContentStream graphics,
            float width,
            float height) throws IOException {

    }

    /**
     * Drawing entry point handed out by createRenderer; an implementation may keep state of its
     * own between draws.
     */
    public interface Renderer {
        void draw(
                Canvas canvas,
                float viewWidth,
                float viewHeight,
                RectF visibleArea,
                float pageWidth,
                float pageHeight);
    }
}
