/*
 * Draws a square line grid over a solid fill by issuing the same drawGrid path commands either to
 * a CanvasPainter for the screen or to a PdfPathWriter for export. Four primitives hold the
 * spacing, line color, line width and fill color, and the two constructors must add and read them
 * in the same order. The Paint is static and shared by all instances. Each instance keeps its own
 * CanvasPainter, which drawContent resets and points at the current canvas and paint before every
 * draw.
 */
package app.background;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.lanlario.lanlario.graphics.CGCapStyle;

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

public final class GridBackground extends PageBackground {

    // attributes
    public final FloatPrimitive spacing;
    public final IntPrimitive lineColor;
    public final IntPrimitive backgroundColor;
    public final FloatPrimitive lineWidth;

    // paint and paths for drawing
    public static final Paint gridPaint = new Paint();
    /**
     * Reused between draws; drawContent clears its state stack and path first so nothing from an
     * earlier frame carries over.
     */
    public final CanvasPainter graphicsState = new CanvasPainter();

    static {
        gridPaint.setAntiAlias(true);
        gridPaint.setStyle(Paint.Style.STROKE);
    }

    public GridBackground(ImfFile2 file, int backgroundColor) {
        super(file, 4);

        FloatPrimitive spacing = new FloatPrimitive(file, 20f);
        addField(spacing);
        this.spacing = spacing;

        IntPrimitive lineColor = new IntPrimitive(file, 0xffffffff & Color.GRAY);
        addField(lineColor);
        this.lineColor = lineColor;

        FloatPrimitive f = new FloatPrimitive(file, 0.25f);
        addField(f);
        lineWidth = f;

        IntPrimitive backgroundColor1 = new IntPrimitive(file, backgroundColor);
        addField(backgroundColor1);
        this.backgroundColor = backgroundColor1;
    }

    @Override
    public void drawContent(
            Canvas canvas,
            float viewWidth,
            float viewHeight,
            RectF visibleArea,
            float pageWidth,
            float pageHeight) {

        Paint p = gridPaint;
        CanvasPainter graphics = this.graphicsState;
        graphics.stateStack.clear();
        graphics.path.reset();
        graphics.canvas = canvas;
        graphics.paint = p;

        drawGrid(graphics, pageWidth, pageHeight);
    }

    /**
     * Fills the page rectangle with the background color, then strokes horizontal lines from the
     * top and vertical lines from the left, one every spacing units. Example: height 50 with
     * spacing 20 gives horizontal lines at y 0, 20 and 40. No line lands on the far edge, because
     * each loop stops before reaching height.
     */
    public void drawGrid(PathWriter path, float width, float height) {
        path.setColor(backgroundColor.value);
        path.moveTo(0f, 0f);
        path.lineTo(width, 0f);
        path.lineTo(width, height);
        path.lineTo(0f, height);
        path.endPath();

        path.setColor(lineColor.value);
        path.setLineWidth(lineWidth.value);
        // Round caps apply to every grid stroke that follows, in both the screen and the PDF
        // writer.
        path.setCapStyle(CGCapStyle.ROUND);

        float spacing = this.spacing.value;

        for(float y = 0f;y<height; y += spacing) {
            path.moveTo(0f, y);
            path.lineTo(width, y);
            path.stroke();
        }

        for(float x = 0f;x<width; x += spacing) {
            path.moveTo(x, 0f);
            path.lineTo(x, height);
            path.stroke();
        }
    }

    public GridBackground(ImfFile2 file, long id, Primitive[] primitives) {
        super(file, id, primitives);

        // Slots are read as spacing, line color, line width, background color: the order the other
        // constructor added them, which differs from the order the fields are declared.
        this.spacing = (FloatPrimitive) nextField();
        this.lineColor = (IntPrimitive) nextField();
        this.lineWidth = (FloatPrimitive) nextField();
        this.backgroundColor = (IntPrimitive) nextField();
    }

    @Override
    public void writeContent(
            PDDocument stream,
            PDPage pdfWriter,
            PDPageContentStream graphics, float width, float height) throws IOException {
        drawGrid(new PdfPathWriter(graphics), width, height);
    }

    @Override
    public ImfObject createCopy(CopyContext context) {
        return new GridBackground(context.file, -1L, copyFields(context));
    }

    @Override
    public String getTypeName() {
        return "GridBackground";
    }
}
