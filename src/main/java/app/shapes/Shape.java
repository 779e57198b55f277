/*
 * Base for drawable page shapes that keep stroke width, color and cap as three stored fields after
 * those of PageNode, with subclasses appending their own fields after these. Drawing goes through
 * drawStroke with a PathWriter. On screen that writer is a CanvasPainter over one shared
 * anti-aliased Paint. In PDF export it is a PdfPathWriter inside a saved graphics state with the
 * node's transform applied. accept hands the toolbar a width scaler and a stroke color property
 * that read and write these fields.
 */
package app.shapes;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import app.toolbar.FilteredApplier;
import app.toolbar.LineWidthScaleItem;
import app.toolbar.StrokeColorProperty;

import com.lanlario.lanlario.graphics.CGCapStyle;
import com.lanlario.lanlario.graphics.CGJoinStyle;
import com.lanlario.lanlario.imf.viewmodel.ViewBehavior;

import java.io.IOException;

import app.document.PageElement;
import app.document.PageNode;

import app.path.PathWriter;

import app.pdf.page.PdfRectangle;

import pdfpath.PdfPathWriter;

import imf.file.ImfFile2;
import imf.primitive.CharPrimitive;
import imf.primitive.FloatPrimitive;
import imf.primitive.IntPrimitive;
import imf.primitive.Primitive;

import app.canvas.CanvasPainter;

import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;

public abstract class Shape extends PageNode {

    /**
     * Every shape shares this paint for on-screen drawing, so drawBackground locks on it.
     */
    public static final Paint paint = new Paint();

    /**
     * The underlying geometry's b-box.
     */
    public final RectF bounds = new RectF();

    public final FloatPrimitive strokeWidth;
    public final IntPrimitive strokeColor;
    public final CharPrimitive strokeCap;

    /**
     * Fresh shapes start with width 0, black and cap 0, so nothing is stroked until the width is
     * set above zero.
     */
    public Shape(ImfFile2 imfFile, int childCount, RectF bounds) {
        // Always add three fixed elements: strokeWidth, strokeColor, strokeCap
        super(imfFile, childCount + 3, bounds);

        FloatPrimitive strokeWidth = new FloatPrimitive(imfFile, 0);
        addField(strokeWidth);
        this.strokeWidth = strokeWidth;
        IntPrimitive strokeColor = new IntPrimitive(imfFile, Color.BLACK);
        addField(strokeColor);
        this.strokeColor = strokeColor;
        CharPrimitive strokeCap = new CharPrimitive(imfFile, (char) 0);
        addField(strokeCap);
        this.strokeCap = strokeCap;
    }

    /**
     * Reads the three stroke fields in the same order the other constructor adds them. Subclasses
     * then read theirs with nextField, so the orders must match.
     */
    public Shape(ImfFile2 imfFile, long offset, Primitive[] fields) {
        super(imfFile, offset, fields);
        strokeWidth = (FloatPrimitive) nextField();
        strokeColor = (IntPrimitive) nextField();
        strokeCap = (CharPrimitive) nextField();
    }

    @Override
    public void accept(FilteredApplier applier) {
        super.accept(applier);
        applier.accept(new LineWidthScaleItem(new StrokeWidthFunction(this)));
        applier.accept(new StrokeColorProperty(new StrokeColorSupplier(this), new StrokeColorConsumer(this)));
    }

    @Override
    public final void drawBackground(Canvas canvas, float unit, float width) {
        super.drawBackground(canvas, unit, width);

        // The shared paint must not be used by several threads at once.
        synchronized (paint) {
            final PathWriter imfPath = new CanvasPainter(canvas, paint);
            drawStroke(imfPath);
        }

    }

    @Override
    public final ViewBehavior getViewBehavior() {
        return ViewBehavior.DYNAMIC;
    }

    @Override
    public final void renderContent(PDDocument source, PDPage state, PdfRectangle bounds, PDPageContentStream output) throws IOException {
        output.saveGraphicsState();
        applyTransform(output, state);
        drawStroke(new PdfPathWriter(output));
        output.restoreGraphicsState();
    }

    /**
     * Draw the shape's stroke.
     */
    public synchronized void drawStroke(PathWriter canvas) {
        // A fully transparent color, or a width of zero or less, skips the whole pass including
        // drawGeometry. FilledShape fills before calling this, so its fill is unaffected.
        if (Color.alpha(strokeColor.value) != 0 && strokeWidth.value > 0) {
            canvas.setJoinStyle(CGJoinStyle.ROUND);
            canvas.setLineWidth(strokeWidth.value);
            canvas.setColor(strokeColor.value);
            // A cap code missing from CAP_STYLES leaves the writer's current cap in place. A
            // square cap also switches joins to miter.
            CGCapStyle capStyle = PageElement.CAP_STYLES.get(strokeCap.character);

            if (capStyle != null) {
                canvas.setCapStyle(capStyle);

                if (capStyle == CGCapStyle.SQUARE) {
                    canvas.setJoinStyle(CGJoinStyle.MITER);
                }
            }

            drawGeometry(canvas);
            canvas.stroke();
        }
    }

    public abstract void drawGeometry(PathWriter path);

    /**
     * Normalizes the given rectangle in place, so the caller's RectF is changed. For example, left
     * 50, right 10 and width 4 become 10..50, then 8..52 after growing by half the stroke, and
     * that is what the transform receives.
     */
    public final synchronized void setBounds(RectF bounds) {
        float swap;

        if (bounds.left > bounds.right) {
            swap = bounds.left;
            bounds.left = bounds.right;
            bounds.right = swap;
        }

        if (bounds.top > bounds.bottom) {
            swap = bounds.top;
            bounds.top = bounds.bottom;
            bounds.bottom = swap;
        }

        // Always set the bounds of the geometry to align with the stroke width.
        float halfOfStrokeWidth = strokeWidth.value / 2;
        bounds.inset(-halfOfStrokeWidth, -halfOfStrokeWidth);
        transform.setRect(bounds);
        notifyResized();
    }

    public final synchronized void setStrokeWidth(float width) {
        strokeWidth.setValue(width);
        notifyResized();
    }

    public final synchronized void setStrokeColor(int color) {
        strokeColor.setValue(color);
        notifyResized();
    }

    /**
     * Unknown cap codes fall back to 0. The character is assigned directly, so markDirty flags the
     * change explicitly.
     */
    public final synchronized void setStrokeCap(char cap) {
        if (PageElement.CAP_STYLES.containsKey(cap)) {
            strokeCap.character = cap;
        } else {
            strokeCap.character = (char) 0;
        }
        strokeCap.markDirty();
        notifyResized();
    }

    static {
        paint.setAntiAlias(true);
    }
}
