/*
 * Draws ruled backgrounds both on screen and into PDF pages through one drawLines routine written
 * against PathWriter: drawContent gives it a reused CanvasPainter, and writeContent gives it a
 * PdfPathWriter. The six fields live in the base class's field list, so the addField order in the
 * new-object constructor must match the nextField order in the loading constructor.
 */
package app.background;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import java.io.IOException;

import app.canvas.CanvasPainter;
import app.document.ImfObject;
import app.path.PathWriter;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import pdfpath.PdfPathWriter;
import imf.file.CopyContext;
import imf.file.ImfFile2;
import imf.primitive.FloatPrimitive;
import imf.primitive.IntPrimitive;
import imf.primitive.Primitive;

import com.lanlario.lanlario.graphics.CGCapStyle;

/**
 * Ruled paper with six stored fields, added and read back in this order: line spacing, left
 * margin, top margin, line color, line width, background color. Lines run across the page from
 * the left margin, one every spacing below the top margin.
 */
public final class LinedBackground extends PageBackground {

    public final FloatPrimitive spacing;
    public final FloatPrimitive marginLeft;
    public final FloatPrimitive marginTop;
    public final IntPrimitive lineColor;
    public final FloatPrimitive lineWidth;
    public final IntPrimitive backgroundColor;

    /**
     * Shared by every instance; drawLines sets its color, stroke width and cap on each pass, so
     * those settings do not carry over between pages.
     */
    public static final Paint linePaint = new Paint();
    public final CanvasPainter graphicsState = new CanvasPainter();

    static {
        linePaint.setAntiAlias(true);
    }

    public LinedBackground(ImfFile2 file, float spacing, float marginLeft, float marginTop, int backgroundColor) {
        super(file, 6);

        addField(this.spacing = new FloatPrimitive(file, spacing));
        addField(this.marginLeft = new FloatPrimitive(file, marginLeft));
        addField(this.marginTop = new FloatPrimitive(file, marginTop));
        addField(this.lineColor = new IntPrimitive(file, Color.GRAY));
        addField(this.lineWidth = new FloatPrimitive(file, 0.5f));
        addField(this.backgroundColor = new IntPrimitive(file, backgroundColor));
    }

    public LinedBackground(ImfFile2 file, long id, Primitive[] primitives) {
        super(file, id, primitives);

        // If a stored field at this place has another type, the cast throws ClassCastException.
        this.spacing = (FloatPrimitive) nextField();
        this.marginLeft = (FloatPrimitive) nextField();
        this.marginTop = (FloatPrimitive) nextField();
        this.lineColor = (IntPrimitive) nextField();
        this.lineWidth = (FloatPrimitive) nextField();
        this.backgroundColor = (IntPrimitive) nextField();
    }

    @Override
    public void drawContent(
            Canvas canvas,
            float viewWidth,
            float viewHeight,
            RectF visibleArea,
            float pageWidth,
            float pageHeight) {
        CanvasPainter graphics = this.graphicsState;
        // Drops any saved state or path left over from an earlier draw.
        graphics.stateStack.clear();
        graphics.path.reset();
        graphics.canvas = canvas;
        graphics.paint = linePaint;
        // Only the page size is used here; the view size and visible area are ignored.
        drawLines(graphics, pageWidth, pageHeight);
    }

    /** Shared by screen and PDF output: the background, then one line per spacing. */
    public void drawLines(PathWriter path, float width, float height) {
        path.setColor(backgroundColor.value);
        // endPath fills this rectangle, which paints the whole page in the background color before
        // any lines are drawn.
        path.moveTo(0f, 0f);
        path.lineTo(width, 0f);
        path.lineTo(width, height);
        path.lineTo(0f, height);
        path.endPath();

        path.setColor(lineColor.value);
        path.setLineWidth(lineWidth.value);
        path.setCapStyle(CGCapStyle.BUTT);

        float spacing = this.spacing.value;
        // A spacing of 0 or less would never advance, so it draws no lines.
        if (spacing <= 0f) return;
        // The first line sits one spacing below the top margin, and every line stays above height.
        // For example, margin 40, spacing 30 and height 130 give lines at 70 and 100.
        for (float y = marginTop.value + spacing; y < height; y += spacing) {
            path.moveTo(marginLeft.value, y);
            path.lineTo(width, y);
            // Each line is stroked on its own and the path is reset after it.
            path.stroke();
        }
    }

    @Override
    public void writeContent(
            PDDocument stream,
            PDPage pdfWriter,
            PDPageContentStream graphics, float width, float height) throws IOException {
        drawLines(new PdfPathWriter(graphics), width, height);
    }

    @Override
    public ImfObject createCopy(CopyContext context) {
        // Built through the loading constructor with id -1 and the values from copyFields, so the
        // same field order applies.
        return new LinedBackground(context.file, -1L, copyFields(context));
    }

    @Override
    public String getTypeName() {
        return "LinedBackground";
    }
}
