/*
 * Fills a whole page with one stored ARGB color: on screen with Canvas.drawColor, and in PDF
 * export as a filled rectangle over the page's media box. The color lives in a single
 * IntPrimitive. The new-object constructor adds it, and the loading constructor reads it back from
 * the same slot, so copies and reloads keep it.
 */
package app.background;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import java.io.IOException;

import app.document.ImfObject;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import app.pdf.page.PdfRectangle;
import imf.file.CopyContext;
import imf.file.ImfFile2;
import imf.primitive.IntPrimitive;
import imf.primitive.Primitive;

public final class ColorBackground extends PageBackground {

    public final IntPrimitive color;

    static {
        new Paint().setStyle(Paint.Style.FILL);
    }

    public ColorBackground(ImfFile2 file, int initialColor) {
        super(file, 1);

        IntPrimitive f = new IntPrimitive(file, initialColor);
        addField(f);

        this.color = f;
    }

    @Override
    public void drawContent(
            Canvas canvas,
            float viewWidth,
            float viewHeight,
            RectF visibleArea,
            float pageWidth,
            float pageHeight) {
        canvas.drawColor(color.value);
    }

    @Override
    public void writeContent(
            PDDocument stream,
            PDPage pdfWriter,
            PDPageContentStream graphics,
            float width,
            float height) throws IOException {
        int c = color.value;

        // Only the red, green and blue channels, each 0–255, reach the PDF, so a translucent
        // stored color is written opaque.
        graphics.setNonStrokingColor(Color.red(c), Color.green(c), Color.blue(c));
        PDRectangle rectangle = pdfWriter.getMediaBox();
        // The rectangle spans the media box rather than the width and height arguments, so the
        // fill always matches the exported page's own size.
        graphics.addRect(0f, 0f, rectangle.getWidth(), rectangle.getHeight());
        graphics.fill();
    }

    public ColorBackground(ImfFile2 file, long id, Primitive[] primitives) {
        super(file, id, primitives);

        // Reads the color from the first stored slot, the one the other constructor added.
        this.color = (IntPrimitive) nextField();
    }

    @Override
    public ImfObject createCopy(CopyContext context) {
        // Builds the copy through the loading constructor, with -1L as its id and the fields
        // copied under the given context.
        return new ColorBackground(context.file, -1L, copyFields(context));
    }

    @Override
    public String getTypeName() {
        return "ColorBackground";
    }
}
