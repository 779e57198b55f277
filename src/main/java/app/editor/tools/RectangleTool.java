/*
 * Creates an OvalShape by press and drag on the touched page. The press adds a small box at the
 * touch point, styled from the layer, and each drag stretches it between the press point and the
 * finger. The lift records a CreateAction for undo, and a cancel removes the shape from the page.
 */
package app.editor.tools;

import android.graphics.RectF;

import app.editor.action.CreateAction;
import app.document.Page;
import app.editor.selection.TouchTracker;
import app.shapes.OvalShape;

/**
 * A tool that creates an {@link OvalShape} spanning the dragged area on the current page.
 */
public final class RectangleTool extends EditorTool {
    /**
     * A static scratch rect, reused on every press and drag instead of allocating a new one.
     */
    public static final RectF tempRect = new RectF();
    public float startX;
    public float startY;
    public Page layer;
    public OvalShape shape;

    public RectangleTool(AnnotationLayer annotation) {super(annotation);}

    @Override
    public void discardShape() {
        if (shape != null) layer.removeObject(shape);
    }

    @Override
    public void onPress(TouchTracker event) {
        layer = event.page;
        startX = event.pageX;
        startY = event.pageY;

        final RectF rect = tempRect;
        // A press at (20,30) gives (19,29,21,31), so the shape has a size before any drag.
        rect.set(startX - 1, startY - 1, startX + 1, startY + 1);
        shape = new OvalShape(layer.file, rect);
        AnnotationLayer params = annotation;
        shape.setStrokeWidth(params.scale);
        shape.setStrokeColor(params.strokeColor);
        shape.setStrokeCap(params.mode);
        shape.fill.setValue(params.fillColor);
        shape.notifyChanged();
        layer.addObject(shape);
    }

    @Override
    public void onDrag(TouchTracker event) {
        final OvalShape shape = this.shape;
        if (shape == null) return;

        final RectF rect = tempRect;
        float startX = this.startX;
        float startY = this.startY;
        float endX = event.pageX;
        float endY = event.pageY;
        // Sorting the corners keeps the rect ordered for any drag direction: press (20,30) then
        // drag to (5,10) gives (5,10,20,30).
        rect.set(Math.min(endX, startX), Math.min(endY, startY), Math.max(endX, startX), Math.max(endY, startY));
        shape.setBounds(rect);
        shape.notifyChanged();
    }

    @Override
    public void onCommit() {
        // The shape is already on the page, so this only records its creation for undo.
        view.recordAction(new CreateAction(view, layer, shape));
    }
}
