package app.editor.tools;

import android.graphics.Canvas;

import com.lanlario.lanlario.CoreActivity;
import com.lanlario.lanlario.editor.views.EditorView;
import app.editor.selection.TouchTracker;

/**
 * Base class for tools with unique input handling and tool-specific actions.
 */
public abstract class EditorTool {
    public final EditorView view;
    public final AnnotationLayer annotation;

    public EditorTool(AnnotationLayer annotation) {
        this.annotation = annotation;
        CoreActivity core = annotation.activity;
        this.view = annotation.editor;
    }

    /**
     * Removes the shape being drawn from its page.
     */
    public abstract void discardShape();

    /**
     * Called at gesture start. The shape tools create their shape and add it to the page here, so
     * onDrag may assume it exists.
     */
    public abstract void onPress(TouchTracker event);

    /**
     * Tool was interrupted.
     */
    public void onInterrupt() {
    }

    /**
     * Tool was reset by the editor.
     */
    public void onReset() {
    }

    public void onDrag(TouchTracker event) {
    }

    public void onCommit() {
    }

    /**
     * AnnotationLayer.onDraw calls this for the active tool only.
     */
    public void draw(Canvas canvas) {
    }
}
