/*
 * Draws a straight line by press and drag. The press adds a LineShape at the touch point, styled
 * from the layer, and each drag refits its box to both end points. The lift records a CreateAction
 * for undo. The shape sits on the page from the press on, so a cancel has to remove it through
 * discardShape.
 */
package app.editor.tools;

import android.graphics.RectF;

import app.editor.action.CreateAction;
import app.document.Page;
import imf.primitive.CharPrimitive;
import app.editor.selection.TouchTracker;
import app.shapes.LineShape;

/**
 * A tool responsible for drawing lines on the current page.
 */
public final class LineTool extends EditorTool {
    public float startX;
    public float startY;
    public Page layer;
    public LineShape shape;

    public LineTool(AnnotationLayer annotation) {super(annotation);}

    @Override
    public void discardShape() {
        if (shape != null) layer.removeObject(shape);
    }

    @Override
    public void onPress(TouchTracker event) {
        layer = event.page;
        startX = event.pageX;
        startY = event.pageY;

        shape = new LineShape(layer.file, startX, startY);
        AnnotationLayer params = annotation;
        shape.setStrokeColor(params.strokeColor);
        shape.setStrokeWidth(params.scale);
        shape.setStrokeCap(params.mode);
        layer.addObject(shape);
    }

    @Override
    public void onDrag(TouchTracker event) {
        final LineShape shape = this.shape;
        final float y1, y2;
        float startX = this.startX;
        float startY = this.startY;
        float endX = event.pageX;
        float endY = event.pageY;
        // flip is true when the end with the larger x also has the larger y: press (0,0) then drag
        // to (10,5) gives y1=5, y2=0, so true. With equal x it compares startY against endY.
        if (startX < endX) {
            y1 = endY;
            y2 = startY;
        } else {
            y1 = startY;
            y2 = endY;
        }
        final boolean flip = y1 > y2;
        RectF bounds = shape.getBounds();
        // The box grows from the press point to the end point, then by the stroke width on every
        // side: (0,0) to (10,5) with width 2 gives (-2,-2,12,7).
        bounds.set(startX, startY, startX, startY);
        bounds.union(endX, endY);
        float inset = -shape.strokeWidth.value;
        bounds.inset(inset, inset);
        shape.transform.setRect(bounds);

        final CharPrimitive order = shape.order;
        // The box alone cannot tell the two diagonals apart, so this 1 or 0 records which one the
        // line follows.
        order.character = (char) (flip ? 1 : 0);
        order.markDirty();
        shape.notifyResized();
    }

    @Override
    public void onCommit() {
        view.recordAction(new CreateAction(view, layer, shape));
    }
}
