/*
 * Routes editor touch and drawing callbacks to the EditorTool held in activeTool, and holds the
 * style settings the tools read when they create a shape. A press goes to onPress, a move to
 * onDrag, a lift to onCommit and a cancel to discardShape. With activeTool null, every one of
 * these does nothing. Lifecycle callbacks finish the current gesture and repaint the pages, and
 * deactivation or detachment also resets or interrupts the active tool.
 */
package app.editor.tools;

import android.graphics.Canvas;

import com.lanlario.lanlario.editor.views.EditorView;
import editor.gesture.EditorTouchHandler;
import app.editor.selection.TouchTracker;

/**
 * Touch handler that forwards editor input to the active shape tool.
 */
public final class AnnotationLayer extends EditorTouchHandler {
    /**
     * Each tool is built once against this layer and reads its style fields at press time;
     * activeTool picks which one receives input.
     */
    public final LineTool lineTool = new LineTool(this);
    public final OvalTool ovalTool = new OvalTool(this);
    public final RectangleTool rectTool = new RectangleTool(this);
    public final PolygonTool polygonTool = new PolygonTool(this);
    public EditorTool activeTool;
    /**
     * Every tool uses this as the stroke width of new shapes.
     */
    public float scale = 1;
    /**
     * Only the oval tool reads this, as the corner radius of its shape.
     */
    public float angle = 0;
    /**
     * ARGB color ints; both default to opaque black.
     */
    public int strokeColor = 0xFF000000;
    public int fillColor = 0xFF000000;
    /**
     * Every tool passes this as the stroke cap of new shapes; it is zero until set.
     */
    public char mode;

    public AnnotationLayer(EditorView view) {
        super(view);
    }

    @Override
    public final void onActivate() {
        finishGesture();
        refreshEditor();
    }

    @Override
    public final void onReset() {
        finishGesture();
        refreshEditor();
    }

    @Override
    public final void onDeactivate() {
        finishGesture();
        EditorTool activeTool = this.activeTool;
        if (activeTool != null) {
            // For the polygon tool this finishes an unfinished polygon, so the polygon stays on
            // the page.
            activeTool.onReset();
        }
    }

    @Override
    public final void onAttach() {
        super.onAttach();
        finishGesture();
        refreshEditor();
    }

    @Override
    public final void onDetach() {
        EditorTool activeTool = this.activeTool;
        if (activeTool != null) {
            // The tool is interrupted before the gesture is finished, so the polygon tool can
            // still finish its shape.
            activeTool.onInterrupt();
        }
        finishGesture();
        refreshEditor();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        EditorTool activeTool = this.activeTool;
        if (activeTool != null) {
            // Only the polygon tool draws here, painting its finish button.
            activeTool.draw(canvas);
        }
    }

    @Override
    public final void drawOverlay(Canvas canvas) {
    }

    @Override
    public final void onGestureStart(TouchTracker event) {
        EditorTool activeTool = this.activeTool;
        if (activeTool != null) {
            activeTool.onPress(event);
        }
    }

    @Override
    public final void onTapUnhandled(TouchTracker event) {
    }

    @Override
    public final void onGestureMove(TouchTracker event) {
        EditorTool activeTool = this.activeTool;
        if (activeTool != null) {
            activeTool.onDrag(event);
        }
    }

    /**
     * Nothing is committed while moving. Commit waits for the lift (onGestureLift).
     */
    @Override
    public final void onGestureScroll(TouchTracker event) {
    }

    /**
     * A gesture cut short (tool switch or cancel) drops its shape.
     */
    @Override
    public final void onGestureCancel() {
        EditorTool activeTool = this.activeTool;
        if (activeTool != null) {
            activeTool.discardShape();
        }
    }

    /**
     * The pen was lifted: the shape is committed.
     */
    @Override
    public final void onGestureLift() {
        EditorTool activeTool = this.activeTool;
        if (activeTool != null) {
            activeTool.onCommit();
        }
    }

    public final void refreshEditor() {
        editor.refreshPages();
    }
}
