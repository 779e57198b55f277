/*
 * Creates a RectShape by press and drag on the touched page. The press adds a small box styled
 * from the layer, taking its corner radius from the layer's angle. Each drag stretches the box
 * between the press point and the finger, and the lift records a CreateAction for undo.
 */
package app.editor.tools;

import android.graphics.RectF;

import app.editor.action.CreateAction;
import app.document.Page;
import app.editor.selection.TouchTracker;
import app.shapes.RectShape;

/**
 * A tool that creates a rotatable {@link RectShape} spanning the dragged area on the current page.
 */
public final class OvalTool extends EditorTool {
    /**
     * A static scratch rect, reused on every press and drag instead of allocating a new one.
     */
    public static final RectF tempRect = new RectF();
    public float startX;
    public float startY;
    public Page layer;
    public RectShape oval;

    public OvalTool(AnnotationLayer annotation) {super(annotation);}

    @Override
    public void discardShape() {
        if (oval != null) layer.removeObject(oval);
    }

    @Override
    public void onPress(TouchTracker event) {
        layer = event.page;
        startX = event.pageX;
        startY = event.pageY;

        final RectF rect = tempRect;
        // A press at (50,40) gives (49,39,51,41), so the shape has a size before the first drag.
        rect.set(startX - 1, startY - 1, startX + 1, startY + 1);
        oval = new RectShape(layer.file, rect);
        AnnotationLayer params = annotation;
        oval.cornerRadius.setValue(params.angle);
        oval.notifyChanged();
        oval.setStrokeWidth(params.scale);
        oval.setStrokeColor(params.strokeColor);
        oval.setStrokeCap(params.mode);
        oval.fill.setValue(params.fillColor);
        oval.notifyChanged();
        layer.addObject(oval);
    }

    @Override
    public void onDrag(TouchTracker event) {
        final RectShape oval = this.oval;
        if (oval == null) return;

        final RectF rect = tempRect;
        float startX = this.startX;
        float startY = this.startY;
        float endX = event.pageX;
        float endY = event.pageY;
        // min and max keep left at or below right and top at or below bottom in any drag
        // direction: press (50,40) then drag to (30,60) gives (30,40,50,60).
        rect.set(Math.min(endX, startX), Math.min(endY, startY), Math.max(endX, startX), Math.max(endY, startY));
        oval.setBounds(rect);
        oval.notifyChanged();
    }

    @Override
    public void onCommit() {
        view.recordAction(new CreateAction(view, layer, oval));
    }
}
