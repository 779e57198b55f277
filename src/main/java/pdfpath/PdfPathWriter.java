/*
 * Each method maps one PathWriter call onto the matching PDPageContentStream operator and rethrows
 * IOException as UncheckedIOException, since these overrides declare no checked exceptions.
 * currentX and currentY follow the pen so that quadTo can raise a quadratic to the cubic that PDF
 * supports. addCircle goes through addOval, which builds the ellipse from four cubic quarters.
 * Colour, line and transform settings last until the matching restore.
 */
package pdfpath;

import app.path.PathWriter;

import com.lanlario.lanlario.graphics.CGCapStyle;
import com.lanlario.lanlario.graphics.CGJoinStyle;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.graphics.state.PDExtendedGraphicsState;
import com.tom_roush.pdfbox.util.Matrix;

import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * Writes PathWriter commands as PDF path operators into a page's content stream, the same way
 * CanvasPainter draws them on screen; save() and restore() keep the graphics state.
 */
public final class PdfPathWriter implements PathWriter {

    /** A quarter circle drawn as a cubic Bezier: the control points sit at this fraction of the radius. */
    private static final float KAPPA = 0.5522848f;

    public final PDPageContentStream writer;
    /**
     * Pen position, updated by moveTo, lineTo, cubicTo and addOval.
     */
    public float currentX;
    public float currentY;

    public PdfPathWriter(PDPageContentStream writer) {
        this.writer = writer;
    }

    @Override
    public void save() {
        try {
            // Each save needs a later restore, since PDF requires the graphics-state operators to
            // be balanced.
            writer.saveGraphicsState();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public void restore() {
        try {
            writer.restoreGraphicsState();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public void stroke() {
        try {
            writer.stroke();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public void endPath() {
        // Ending a path paints it as a fill, the same as fill().
        fill();
    }

    @Override
    public void fill() {
        try {
            writer.fill();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Sets the ARGB colour of both strokes and fills; a translucent alpha goes into the graphics state. */
    @Override
    public void setColor(int color) {
        try {
            // Takes each 8-bit channel and scales it to 0..1: 0x80FF8000 gives r 1, g about 0.502
            // and b 0.
            float r = ((color >> 16) & 0xFF) / 255f, g = ((color >> 8) & 0xFF) / 255f, b = (color & 0xFF) / 255f;
            writer.setStrokingColor(r, g, b);
            writer.setNonStrokingColor(r, g, b);
            // The unsigned shift keeps alpha in 0..255; a signed shift would make 0x80 and above
            // negative.
            int alpha = color >>> 24;
            // Opaque is the PDF default; each element runs inside its own saved graphics state.
            if (alpha != 0xFF) {
                PDExtendedGraphicsState state = new PDExtendedGraphicsState();
                state.setStrokingAlphaConstant(alpha / 255f);
                state.setNonStrokingAlphaConstant(alpha / 255f);
                writer.setGraphicsStateParameters(state);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public void setCapStyle(CGCapStyle desired) {
        // Any other value, null included, gives butt caps.
        try {
            // PDF line caps: 0 butt, 1 round, 2 projecting square.
            writer.setLineCapStyle(desired == CGCapStyle.ROUND ? 1 : desired == CGCapStyle.SQUARE ? 2 : 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public void setJoinStyle(CGJoinStyle desired) {
        // Any other value, null included, gives miter joins.
        try {
            // PDF line joins: 0 miter, 1 round, 2 bevel.
            writer.setLineJoinStyle(desired == CGJoinStyle.ROUND ? 1 : desired == CGJoinStyle.BEVEL ? 2 : 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public void setLineWidth(float width) {
        try {
            writer.setLineWidth(width);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public void moveTo(float x, float y) {
        try {
            writer.moveTo(x, y);
            currentX = x;
            currentY = y;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public void lineTo(float x, float y) {
        try {
            writer.lineTo(x, y);
            currentX = x;
            currentY = y;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public void addCircle(float x, float y, float radius) {
        // A circle at (10, 10) with radius 5 becomes the box 5, 5, 15, 15.
        addOval(x - radius, y - radius, x + radius, y + radius);
    }

    /**
     * From (0, 0) with control (3, 3) to (6, 0), the cubic controls are (2, 2) and (4, 2);
     * currentX and currentY must hold the start point.
     */
    @Override
    public void quadTo(float cx, float cy, float x, float y) {
        // The quadratic's control point becomes two cubic control points two thirds of the way to it.
        cubicTo(currentX + 2f / 3f * (cx - currentX), currentY + 2f / 3f * (cy - currentY),
                x + 2f / 3f * (cx - x), y + 2f / 3f * (cy - y), x, y);
    }

    @Override
    public void cubicTo(float c1x, float c1y, float c2x, float c2y, float x, float y) {
        try {
            writer.curveTo(c1x, c1y, c2x, c2y, x, y);
            currentX = x;
            currentY = y;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public void translate(float dx, float dy) {
        try {
            // Concatenates onto the current matrix, so it stays in effect until restore and shifts
            // everything drawn after it.
            writer.transform(Matrix.getTranslateInstance(dx, dy));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Adds the ellipse inside the box as a closed subpath of four Bezier quarters. */
    @Override
    public void addOval(float left, float top, float right, float bottom) {
        // Box 0, 0, 20, 10 gives centre (10, 5), radii 10 and 5, and control offsets of about 5.52
        // and 2.76.
        float cx = (left + right) / 2f, cy = (top + bottom) / 2f;
        float rx = (right - left) / 2f, ry = (bottom - top) / 2f;
        float kx = rx * KAPPA, ky = ry * KAPPA;
        try {
            // Starts at (cx + rx, cy) and passes through (cx, cy + ry), (cx - rx, cy) and (cx, cy
            // - ry) before returning.
            writer.moveTo(cx + rx, cy);
            writer.curveTo(cx + rx, cy + ky, cx + kx, cy + ry, cx, cy + ry);
            writer.curveTo(cx - kx, cy + ry, cx - rx, cy + ky, cx - rx, cy);
            writer.curveTo(cx - rx, cy - ky, cx - kx, cy - ry, cx, cy - ry);
            writer.curveTo(cx + kx, cy - ry, cx + rx, cy - ky, cx + rx, cy);
            writer.closePath();
            // closePath ends at the start point, so the pen is left there.
            currentX = cx + rx;
            currentY = cy;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
