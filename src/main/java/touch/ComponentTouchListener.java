/*
 * Sends each MotionEvent both through a GestureDetector, for down, tap and long-press callbacks,
 * and straight to the TouchHandler for moves, lifts and cancels. Two pieces of state link these
 * paths. The tapped flag stops a lift the detector already reported as a tap from reaching the
 * handler a second time. lastX and lastY turn the event's absolute positions into per-event drag
 * deltas.
 */
package touch;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.lanlario.lanlario.CoreActivity;

/**
 * Turns a view's touches into TouchHandler calls through a GestureDetector: down, long press,
 * onSingleTapUp when the touch is lifted (after a tap or a drag) and onCancel when it is cancelled.
 * Every move is a drag: the events are in the view's base units, where the detector's touch slop
 * would be many screen pixels, and the handler applies its own slop.
 */
public final class ComponentTouchListener implements View.OnTouchListener, GestureDetector.OnGestureListener {

    public final TouchHandler handler;
    public final GestureDetector detector;
    public boolean tapped;
    public float lastX, lastY;

    public ComponentTouchListener(CoreActivity activity, TouchHandler handler) {
        this.handler = handler;
        this.detector = new GestureDetector(activity, this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) tapped = false;
        // The detector runs first so that its onSingleTapUp can set tapped before the ACTION_UP
        // check below.
        boolean handled = detector.onTouchEvent(event);
        if (action == MotionEvent.ACTION_UP && !tapped) {
            handler.onSingleTapUp(event);
        } else if (action == MotionEvent.ACTION_CANCEL) {
            handler.onCancel(event);
        } else if (action == MotionEvent.ACTION_MOVE) {
            handler.onDrag(event, event.getX() - lastX, event.getY() - lastY);
        }
        // The position is recorded for every action, so the first move's delta is measured from
        // the down position; for example, a down at x=10 followed by a move to x=14 gives dx=4.
        lastX = event.getX();
        lastY = event.getY();
        // A down is claimed only when the detector's onDown, which is the handler's answer,
        // accepts it; otherwise the view does not receive the rest of the gesture.
        return handled || action != MotionEvent.ACTION_DOWN;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return handler.onDown(e);
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        tapped = true;
        return handler.onSingleTapUp(e);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        handler.onLongPress(e);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
