/*
 * Implements PathWriter on an Android Canvas: path commands build one Path, and the setters change
 * the Paint in place. canvas and paint must be set before any drawing. stroke and endPath draw and
 * then clear the path, while fill draws and keeps it, so fill followed by stroke outlines the same
 * shape.
 */
package app.canvas;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import app.path.PathWriter;

import com.lanlario.lanlario.graphics.CGCapStyle;
import com.lanlario.lanlario.graphics.CGJoinStyle;

import java.util.ArrayDeque;

/**
 * Draws PathWriter commands on an android Canvas with a Paint. stroke() and endPath() draw the path
 * built so far and start a new one; save() and restore() keep the paint around a nested drawing.
 */
public final class CanvasPainter implements PathWriter {

    public Canvas canvas;
    public Paint paint;
    public final Path path = new Path();
    /**
     * Copies of the paint pushed by save, newest first.
     */
    public final ArrayDeque<Paint> stateStack = new ArrayDeque<>();

    public CanvasPainter() {
    }

    public CanvasPainter(Canvas canvas, Paint paint) {
        this.canvas = canvas;
        this.paint = paint;
    }

    @Override
    public void save() {
        // A copy is pushed because later setters change the live paint in place.
        stateStack.push(new Paint(paint));
        // save also discards the path built so far without drawing it.
        path.reset();
    }

    @Override
    public void restore() {
        Paint saved = stateStack.poll();
        // Copies the saved settings back into the same Paint object instead of swapping it; a
        // restore without a matching save does nothing.
        if (saved != null) paint.set(saved);
    }

    private void draw(Paint.Style style) {
        // The style is set on every draw, so it never carries over from the previous call.
        paint.setStyle(style);
        canvas.drawPath(path, paint);
    }

    @Override
    public void stroke() {
        draw(Paint.Style.STROKE);
        path.reset();
    }

    @Override
    public void endPath() {
        draw(Paint.Style.FILL);
        path.reset();
    }

    @Override
    public void fill() {
        draw(Paint.Style.FILL);
    }

    @Override
    public void setColor(int color) {
        paint.setColor(color);
    }

    @Override
    public void setCapStyle(CGCapStyle desired) {
        switch (desired) {
            case ROUND: paint.setStrokeCap(Paint.Cap.ROUND); break;
            case SQUARE: paint.setStrokeCap(Paint.Cap.SQUARE); break;
            // BUTT and any other value map to a butt cap.
            default: paint.setStrokeCap(Paint.Cap.BUTT); break;
        }
    }

    @Override
    public void setJoinStyle(CGJoinStyle desired) {
        switch (desired) {
            case ROUND: paint.setStrokeJoin(Paint.Join.ROUND); break;
            case BEVEL: paint.setStrokeJoin(Paint.Join.BEVEL); break;
            default: paint.setStrokeJoin(Paint.Join.MITER); break;
        }
    }

    @Override
    public void setLineWidth(float width) {
        paint.setStrokeWidth(width);
    }

    @Override
    public void moveTo(float x, float y) {
        path.moveTo(x, y);
    }

    @Override
    public void lineTo(float x, float y) {
        path.lineTo(x, y);
    }

    @Override
    public void addCircle(float x, float y, float radius) {
        path.addCircle(x, y, radius, Path.Direction.CW);
    }

    @Override
    public void quadTo(float cx, float cy, float x, float y) {
        path.quadTo(cx, cy, x, y);
    }

    @Override
    public void cubicTo(float c1x, float c1y, float c2x, float c2y, float x, float y) {
        path.cubicTo(c1x, c1y, c2x, c2y, x, y);
    }

    @Override
    public void translate(float dx, float dy) {
        // This moves the canvas itself, so it shifts every later drawing, and restore does not
        // undo it.
        canvas.translate(dx, dy);
    }

    @Override
    public void addOval(float left, float top, float right, float bottom) {
        path.addOval(left, top, right, bottom, Path.Direction.CW);
    }
}
