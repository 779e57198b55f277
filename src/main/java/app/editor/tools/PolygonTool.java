/*
 * Builds a polygon one press at a time. The first press creates a PolygonShape on the touched page
 * and records its creation for undo at once. Each later press adds a vertex and refits the shape's
 * box, while a press on the tick button drawn beside the shape ends it. Finishing stores the
 * vertices, relative to the box's top-left corner, as packed floats in a new field, then drops the
 * shape so the next press starts another polygon. Drags and lifts do nothing here, since onDrag
 * and onCommit are not overridden.
 */
package app.editor.tools;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import app.editor.action.CreateAction;
import com.lanlario.lanlario.R;
import com.lanlario.lanlario.editor.views.EditorView;
import app.ui.compat.DrawableCompat;
import app.core.AppLog;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import imf.primitive.BytesPrimitive;
import imf.primitive.RectTransformPrimitive;
import app.editor.selection.TouchTracker;
import app.shapes.PolygonShape;
import ui.ColorPalette;
import app.document.Page;

/**
 * A tool responsible for drawing polygons on the current page.
 */
public final class PolygonTool extends EditorTool {
    /**
     * A static scratch rect that holds the icon's bounds during draw.
     */
    public static final Rect tempRect = new Rect();
    public static final Paint linePaint = new Paint();

    static {
        linePaint.setColor(EditorView.selectionColor);
        linePaint.setAntiAlias(true);
    }

    /**
     * The finish button's rect as last drawn; onPress checks presses against it. While it is still
     * empty, contains returns false.
     */
    public final RectF bounds = new RectF();
    public final Drawable icon;
    public Page layer;
    public PolygonShape polygon;

    public PolygonTool(AnnotationLayer annotation) {
        super(annotation);
        icon = DrawableCompat.getDrawable(view.core, R.drawable.ic_tick);
        icon.setColorFilter(ColorPalette.baseFilter);
    }

    @Override
    public void onReset() {
        finishPolygon();
    }

    @Override
    public void onInterrupt() {
        finishPolygon();
    }

    public void finishPolygon() {
        if (polygon != null && layer != null) {
            if (polygon.isComplete()) {
                AppLog.logWarning("Polygon object already finished. Cannot finish again.");
            } else {
                // Store the vertices relative to the shape's origin.
                RectTransformPrimitive transform = polygon.transform;
                // Each vertex is shifted in place: an origin of (8,8) turns (10,12) into (2,4).
                float originX = transform.getLeft();
                float originY = transform.getTop();
                ArrayList<PointF> points = polygon.points;
                // Each point takes 8 bytes, as two big-endian floats, x then y, so three points
                // take 24 bytes.
                ByteBuffer buffer = ByteBuffer.wrap(new byte[points.size() * 8]);
                for (PointF point : points) {
                    point.offset(-originX, -originY);
                    buffer.putFloat(point.x);
                    buffer.putFloat(point.y);
                }
                polygon.addField(polygon.pointData = new BytesPrimitive(polygon.file, buffer.array()));
            }
        }
        // These are cleared even when nothing was stored, so the next press always starts a new
        // polygon.
        layer = null;
        polygon = null;
        view.refreshPages();
    }

    @Override
    public void draw(Canvas canvas) {
        // Draw the finish button to the right of the polygon's bounds.
        final PolygonShape polygon = this.polygon;
        if (polygon == null) return;
        final RectF initialBounds = polygon.transform.getRect();
        // The button is 30 units square, 10 to the right of the box with the tops aligned: right
        // 100 and top 50 give (110,50,140,80), and the icon, inset by 5, gets (115,55,135,75).
        final int finishX = Math.round(initialBounds.right + 10);
        final int finishY = Math.round(initialBounds.top);
        final RectF bounds = this.bounds;
        bounds.set(finishX, finishY, finishX + 30, Math.round(initialBounds.top + 30));
        canvas.drawRoundRect(bounds, 3f, 3f, linePaint);
        Rect tempRect = PolygonTool.tempRect;
        bounds.round(tempRect);
        tempRect.inset(5, 5);
        Drawable icon = this.icon;
        icon.setBounds(tempRect);
        icon.draw(canvas);
    }

    @Override
    public void discardShape() {
        if (layer != null && polygon != null) {
            layer.removeObject(polygon);
        }
        layer = null;
        polygon = null;
        view.refreshPages();
    }

    @Override
    public void onPress(TouchTracker event) {
        if (polygon == null) {
            layer = event.page;
            polygon = new PolygonShape(layer.file, event.pageX, event.pageY);
            final AnnotationLayer params = annotation;
            polygon.setStrokeColor(params.strokeColor);
            polygon.setStrokeWidth(params.scale);
            polygon.setStrokeCap(params.mode);
            polygon.fill.setValue(params.fillColor);
            polygon.notifyChanged();
            layer.addObject(polygon);
            // Unlike the other tools, the creation is recorded on the first press. Undoing it
            // finishes the polygon first, so the tool stops adding vertices to a shape that is
            // being removed.
            view.recordAction(new CreateAction(view, layer, polygon) {
                @Override
                public final void undo() {
                    finishPolygon();
                    super.undo();
                }
            });
        } else if (bounds.contains(event.pageX, event.pageY)) {
            // A press on the tick button ends the polygon instead of adding a vertex there.
            finishPolygon();
        } else {
            float x = event.pageX;
            float y = event.pageY;
            if (polygon.isComplete()) {
                AppLog.logWarning("Polygon object already finished. Cannot add another node.");
            } else {
                ArrayList<PointF> points = polygon.points;
                PointF last;
                // A node equal to the previous one is not added again.
                if (points.isEmpty() || (last = points.get(points.size() - 1)).x != x || last.y != y) {
                    points.add(new PointF(x, y));
                    if (!points.isEmpty()) {
                        // The box is rebuilt from all vertices, then grown by the stroke width:
                        // points (0,0), (10,0) and (5,8) with width 2 give (-2,-2,12,10).
                        RectF shapeBounds = polygon.getBounds();
                        PointF first = points.get(0);
                        float firstX = first.x;
                        float firstY = first.y;
                        shapeBounds.set(firstX, firstY, firstX, firstY);
                        for (PointF point : points) {
                            shapeBounds.union(point.x, point.y);
                        }
                        float inset = -polygon.strokeWidth.value;
                        shapeBounds.inset(inset, inset);
                        polygon.transform.setRect(shapeBounds);
                        polygon.notifyResized();
                    }
                }
            }
        }
        // Repainting after every press shows the new vertex and the moved finish button.
        view.refreshPages();
    }
}
