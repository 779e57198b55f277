/*
 * The pen handler, driven by gesture callbacks in the order start, any number of moves, then lift
 * or cancel. Start builds the stroke and adds it to the page at once, so it shows while it is
 * drawn. Moves append points, skipping any closer than minDistance on screen. Lift finishes the
 * stroke and records a CreateAction with the editor, while cancel removes it from the page. page
 * and currentStroke hold the gesture in progress and are cleared when it ends.
 */
package editor.pen;

import app.core.AppLog;
import app.core.CommonUtils;
import app.document.Page;
import app.editor.action.CreateAction;
import app.editor.brush.BrushContent;
import app.editor.selection.TouchTracker;
import app.editor.settings.TabContent;
import app.util.callback.FloatCallback;
import annotation.AnnotationBase;
import annotation.DrawAnnotation;
import annotation.PathAnnotation;

import com.lanlario.lanlario.editor.views.EditorView;

import editor.gesture.EditorTouchHandler;

/**
 * The pen tool. Each stylus gesture adds an ink stroke to the touched page, in the style held by
 * content: Linear (EmptyContent, fixed width), Fountain pen (TabContent) or Brush (BrushContent).
 * The width comes through onProgress, the colour through the pen bar.
 */
public final class EditorSettings extends EditorTouchHandler implements FloatCallback {

    public int color = 0xFF000000;
    /**
     * For Brush and Fountain strokes each move computes its width from the current value, so a
     * change mid-stroke affects later points; Linear uses it only at start.
     */
    public float strokeWidth = 2.5f;
    /**
     * The stroke style; null draws like Linear.
     */
    public Object content;
    public Page page;
    public AnnotationBase currentStroke;
    public float lastX;
    public float lastY;
    public float prevX;
    public float prevY;
    /**
     * In screen pixels, compared with raw touch coordinates rather than page coordinates.
     */
    public final double minDistance;

    public EditorSettings(EditorView view) {
        super(view);
        // Moves shorter than 1 dp on screen from the last point add no point.
        minDistance = view.getCore().dpToPx(1);
        clickEnabled = interactionEnabled;
    }

    @Override
    public final void onGestureStart(TouchTracker touch) {
        page = touch.page;
        lastX = touch.pageX;
        lastY = touch.pageY;
        // prevX and prevY are screen positions for the distance check; lastX and lastY are page
        // positions for the stroke and the fountain direction.
        prevX = touch.x;
        prevY = touch.y;
        Object style = content;
        if (style instanceof BrushContent) {
            // Brush width depends on pressure from the first point on.
            currentStroke = new PathAnnotation(file, lastX, lastY, ((BrushContent) style).widthFor(strokeWidth, touch.pressure), color);
        } else if (style instanceof TabContent) {
            // A fountain stroke starts at 30% of the width, e.g. 0.75 at the default 2.5; later
            // widths come from the direction of motion.
            currentStroke = new PathAnnotation(file, lastX, lastY, strokeWidth * 0.3f, color);
        } else {
            // Any other content, null included, gives a fixed-width DrawAnnotation.
            currentStroke = new DrawAnnotation(file, lastX, lastY, strokeWidth, color);
        }
        // Added at once so the stroke shows while it is drawn; onGestureCancel takes it back off.
        page.addObject(currentStroke);
    }

    @Override
    public final void onGestureMove(TouchTracker touch) {
        // With minDistance 3, a move 2 pixels from the last kept point is dropped; prev only moves
        // with kept points, so small moves add up until they pass the threshold.
        if (currentStroke == null || CommonUtils.distance(touch.x, touch.y, prevX, prevY) < minDistance) {
            return;
        }
        prevX = touch.x;
        prevY = touch.y;
        float x = touch.pageX, y = touch.pageY;
        Object style = content;
        if (currentStroke instanceof PathAnnotation) {
            // The width follows the content read now: pressure for Brush, otherwise the page-space
            // step since the last kept point for the fountain pen.
            float width = style instanceof BrushContent
                    ? ((BrushContent) style).widthFor(strokeWidth, touch.pressure)
                    : ((TabContent) style).widthFor(strokeWidth, x - lastX, y - lastY);
            ((PathAnnotation) currentStroke).addPoint(x, y, width);
        } else {
            ((DrawAnnotation) currentStroke).addPoint(x, y);
        }
        // The last point only advances on kept points, so the fountain step spans from the
        // previous kept point.
        lastX = x;
        lastY = y;
    }

    /**
     * A gesture ended without a lift (the tool was switched or the touch cancelled): the
     * unfinished stroke is taken off the page.
     */
    @Override
    public final void onGestureCancel() {
        if (page != null && currentStroke != null) {
            // Removing the object takes the unfinished stroke off the page, and nothing is
            // recorded.
            page.removeObject(currentStroke);
        }
        page = null;
        currentStroke = null;
    }

    /**
     * The pen was lifted: the stroke is finished and recorded.
     */
    @Override
    public final void onGestureLift() {
        if (currentStroke == null || page == null) {
            // A lift with no stroke in progress logs and returns without recording anything.
            AppLog.logError("EditorSettings: cannot finish null path object.");
            return;
        }
        if (currentStroke instanceof PathAnnotation) {
            ((PathAnnotation) currentStroke).finish();
        } else {
            ((DrawAnnotation) currentStroke).finish();
        }
        editor.recordAction(new CreateAction(editor, page, currentStroke));
        // Cleared so that a later cancel does not remove the finished stroke.
        page = null;
        currentStroke = null;
    }

    @Override
    public final void onAttach() {
        super.onAttach();
        // While the pen is the handler, the selection is cleared and long presses are off, so
        // holding the pen still does not trigger a long press; onDetach turns them back on.
        editor.clearSelection();
        editor.setIsLongPressEnabled(false);
    }

    @Override
    public final void onDetach() {
        editor.setIsLongPressEnabled(true);
    }

    @Override
    public final void onProgress(float progress) {
        // Taken as is, with no clamping; it applies from the next stroke or point.
        strokeWidth = progress;
    }
}
