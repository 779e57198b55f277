/*
 * Keeps touch state for the editor: the current event, its view and page coordinates, movement
 * deltas, and a fixed pool of reusable pointer records. Each TouchPointer classifies its input in
 * updatePressure, which reads the tool type of tracker.event's action pointer, so event must be
 * set before the call. S Pen mode, or the tracker's isStylus flag, makes every touch count as
 * stylus.
 */
package app.editor.selection;

import android.view.MotionEvent;

import app.document.Page;
import app.editor3.PageView;
import app.prefs.BooleanPref;

import com.lanlario.lanlario.editor.views.utils.TouchType;

/**
 * Tracks touch pointers and classifies them as stylus or finger input.
 */
public final class TouchTracker {

    public static final BooleanPref S_PEN_MODE_KEY = new BooleanPref("s_pen_mode", Boolean.FALSE);

    public final boolean sPenModeEnabled;
    /**
     * Eight records are allocated once in the constructor and reused rather than created per
     * touch.
     */
    public final TouchPointer[] pointers = new TouchPointer[8];

    public TouchPointer pointer;
    public MotionEvent event;
    /** Id of the event's action pointer. */
    public int pointerId = -1;
    /** The touch in editor view pixels. */
    public float x;
    public float y;
    /** The touch in page coordinates, -1 when no page was touched yet. */
    public float pageX = -1f;
    public float pageY = -1f;
    public float size;
    public float pressure;
    public boolean stateChanged;
    public boolean consumed;
    public int pointerCount;
    public float startX;
    public float startY;
    public float lastX;
    public float lastY;
    public float deltaX;
    public float deltaY;
    public boolean isStylus;
    public boolean penSeen = false;
    public PageView lastPageView;
    public PageView touchedView;
    public Page page;

    public TouchTracker(boolean sPenModeEnabled) {
        this.sPenModeEnabled = sPenModeEnabled;
        for (int i = 0; i < pointers.length; ++i) {
            pointers[i] = new TouchPointer();
        }
    }

    /**
     * A null current pointer counts as NONE, so this is false when no pointer is set.
     */
    public boolean isStylusActive() {
        return (pointer == null ? TouchType.NONE : pointer.type) == TouchType.STYLUS;
    }

    public final class TouchPointer {

        public int id = -1;
        public TouchType type = TouchType.NONE;
        public float size = -1f;
        public float lastSize = -1f;
        public float min = -1f;
        public float max = -1f;
        public float x;
        public float y;

        /**
         * Widens the min and max range by one reading; because of else-if, a value below min never
         * updates max, and from the initial -1 bounds any non-negative reading goes to max while
         * min stays -1.
         */
        public void addSize(float pressure) {
            if (pressure < min) {
                min = pressure;
            } else if (pressure > max) {
                max = pressure;
            }
        }

        public void updatePressure(TouchTracker tracker) {
            MotionEvent event = tracker.event;
            int actionIndex = event.getActionIndex();
            int toolType = event.getToolType(actionIndex);
            // Tool type 2 is MotionEvent.TOOL_TYPE_STYLUS; any other tool type becomes stylus only
            // in S Pen mode or while the tracker's isStylus is set, and finger otherwise.
            if (toolType == 2) {
                type = TouchType.STYLUS;
            } else {
                if (sPenModeEnabled)
                    type = TouchType.STYLUS;
                else if (tracker.isStylus)
                    type = TouchType.STYLUS;
                else
                    type = TouchType.FINGER;
            }
        }
    }
}
