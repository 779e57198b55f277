/*
 * Callbacks that a ComponentTouchListener makes for one view's gesture; onDrag receives the change
 * in x and y since the previous event, and onDown's result decides whether the rest of the gesture
 * arrives.
 */
package touch;

import android.view.MotionEvent;

/**
 * Receives the gestures of one view from a ComponentTouchListener.
 */
public interface TouchHandler {

    boolean onDown(MotionEvent event);

    void onLongPress(MotionEvent event);

    boolean onDrag(MotionEvent event, float dx, float dy);

    /**
     * The touch was lifted, after a tap or a drag.
     */
    boolean onSingleTapUp(MotionEvent event);

    /**
     * The touch was cancelled.
     */
    void onCancel(MotionEvent event);
}
