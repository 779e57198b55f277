/*
 * Draws highlighter strokes: a press adds a HighlightAnnotation to the touched page, each move
 * travelling at least minDistance on screen appends a page-space point, and a lift finishes the
 * stroke, may move it beneath overlapping pen strokes and text, and records a CreateAction. The
 * first accepted move posts a delayed ColorPickerRestoreTask. While moves keep arriving,
 * updateStroke reposts that task. After a rest longer than 475 ms, updateStroke replaces the
 * stroke with a straight segment and rechecks every 500 ms. onValue and onProgress set the colour
 * and width for strokes created afterwards.
 */
package editor.gesture;

import android.graphics.RectF;
import android.view.View;

import app.color.picker.ColorPickerRestoreTask;
import app.core.AppLog;
import app.core.CommonUtils;
import app.document.Page;
import app.document.PageElement;
import app.editor.action.CreateAction;
import app.editor.selection.TouchTracker;
import app.prefs.BooleanPref;
import app.util.callback.FloatCallback;
import app.util.callback.IntCallback;
import annotation.DrawAnnotation;
import annotation.HighlightAnnotation;

import com.lanlario.lanlario.editor.views.EditorView;
import com.lanlario.lanlario.imf.objects.text.ImfText;

public final class DrawTool extends EditorTouchHandler implements IntCallback, FloatCallback {

    public static final BooleanPref PLACE_HIGHLIGHTER_BELOW_HANDWRITING =
            new BooleanPref("place_highlighter_below_handwriting", true);

    public Page page;
    public HighlightAnnotation currentStroke;
    /**
     * Passed to each new HighlightAnnotation; onProgress and onValue replace these values.
     */
    public float strokeWidth = 50;
    public int color = 0xFFFFFF00;
    public boolean drawing;
    /**
     * lastX, lastY and lastTime describe the last accepted move in page units; prevX and prevY
     * hold its screen position for the distance filter.
     */
    public float lastX;
    public float lastY;
    public float prevX;
    public float prevY;
    public long lastTime;
    public final double minDistance;
    /**
     * The value -1 marks that no move has been accepted yet in this stroke.
     */
    public double angle;
    public float startX;
    public float startY;

    public DrawTool(EditorView view) {
        super(view);
        // 8 dp in pixels, compared with the screen-space distance between moves.
        minDistance = view.getCore().dpToPx(8);

        clickEnabled = interactionEnabled;
    }

    @Override
    public final void onGestureStart(TouchTracker touch) {
        currentStroke = new HighlightAnnotation(file, touch.pageX, touch.pageY, strokeWidth, color);
        page = touch.page;
        page.addObject(currentStroke);
        startX = touch.pageX;
        startY = touch.pageY;
        angle = -1;
        drawing = true;
    }

    @Override
    public final void onGestureMove(TouchTracker touch) {
        // Short moves are dropped before lastTime is updated, so small jitter still counts as
        // resting.
        if (CommonUtils.distance(touch.x, touch.y, prevX, prevY) < minDistance) {
            return;
        }

        prevX = touch.x;
        prevY = touch.y;

        lastX = touch.pageX;
        lastY = touch.pageY;
        lastTime = System.currentTimeMillis();

        currentStroke.addPoint(touch.pageX, touch.pageY);

        if (drawing) {
            // dx is passed first, so the angle is measured from the y-axis.
            double newAngle = Math.atan2(touch.pageX - startX, touch.pageY - startY);
            if (this.angle == -1) {
                this.angle = newAngle;
                editor.postDelayed(new ColorPickerRestoreTask(this, 1), 500);
            }
        }
    }

    // Once the pen rests, replaces the stroke with a straight line from its start,
    // snapped to horizontal or vertical when close to either.
    public static void updateStroke(DrawTool tool) {
        // Ends the cycle once the stroke is lifted or discarded, or once no pointer remains.
        if (!tool.drawing || tool.currentStroke == null || !tool.hasActivePointer()) {
            return;
        }
        final long elapsed = System.currentTimeMillis() - tool.lastTime;
        final View view = tool.editor;
        if (elapsed > 475) {
            tool.page.removeObject(tool.currentStroke);
            // Example: start (100,100) and last (300,110) give about 1.52, which is near π/2. If
            // angleDifference puts that gap under 0.196, both y values become 105 and the line is
            // horizontal.
            double angle = Math.abs(Math.atan2(tool.lastX - tool.startX, tool.lastY - tool.startY));
            double upScore = GestureTool.angleDifference(angle, Math.PI / 2);
            double downScore = GestureTool.angleDifference(angle, 0);
            if (upScore < 0.19634954084936207) {
                tool.startY = tool.lastY = (tool.startY + tool.lastY) / 2;
            }
            else if (downScore < 0.19634954084936207) {
                tool.startX = tool.lastX = (tool.startX + tool.lastX) / 2;
            }
            // The same start point plus the end point added twice makes a straight two-point
            // stroke.
            tool.currentStroke = new HighlightAnnotation(tool.file, tool.startX, tool.startY, tool.strokeWidth, tool.color);
            tool.page.addObject(tool.currentStroke);
            tool.currentStroke.addPoint(tool.lastX, tool.lastY);
            tool.currentStroke.addPoint(tool.lastX, tool.lastY);
            tool.lastTime = System.currentTimeMillis();
            view.postDelayed(() -> updateStroke(tool), 500);
        }
        else {
            // Still moving: the task runs again once 500 ms have passed since the last accepted
            // move.
            view.postDelayed(new ColorPickerRestoreTask(tool, 1), 500 - elapsed);
        }
    }

    @Override
    public final void onGestureCancel() {
        if (page != null && currentStroke != null) {
            page.removeObject(currentStroke);
        }
    }

    @Override
    public final void onGestureLift() {
        if (currentStroke == null) {
            AppLog.logError("DrawTool: cannot finish null path object.");
            return;
        }

        // With drawing false, a pending updateStroke cycle stops at its first check.
        drawing = false;
        currentStroke.finish();

        // Moves the highlight below the overlapping handwriting and text directly beneath it.
        if ((Boolean) PLACE_HIGHLIGHTER_BELOW_HANDWRITING.get()) {
            int idx = -1;
            // Skips the last element. Objects that do not overlap are passed over, and the first
            // overlapping object of another kind ends the scan. idx therefore ends at the lowest
            // slot in the unbroken run of overlapping pen strokes and text.
            for (int i = page.getCount() - 2; i > -1; --i) {
                PageElement obj = page.getObject(i);
                if (obj == null) {
                    continue;
                }
                if (RectF.intersects(currentStroke.transform.getRect(), obj.transform.getRect())) {
                    boolean sameTool = DrawAnnotation.class.isAssignableFrom(obj.getClass())
                            && !HighlightAnnotation.class.isAssignableFrom(obj.getClass());
                    if (sameTool || ImfText.class.isAssignableFrom(obj.getClass())) {
                        idx = i;
                    }
                    else {
                        break;
                    }
                }
            }
            if (idx != -1) {
                page.removeObject(currentStroke);
                page.insertObject(idx, currentStroke);
            }
        }

        editor.recordAction(new CreateAction(editor, page, currentStroke));
        // Clearing page makes a later onGestureCancel skip its work.
        page = null;
    }

    @Override
    public final void onAttach() {
        super.onAttach();
        editor.clearSelection();
        // Long press stays off while this tool is attached; onDetach restores it.
        editor.setIsLongPressEnabled(false);
    }

    @Override
    public final void onValue(int value) {
        color = value;
    }

    @Override
    public final void onProgress(float progress) {
        strokeWidth = progress;
    }

    @Override
    public final void onDetach() {
        editor.setIsLongPressEnabled(true);
    }
}
