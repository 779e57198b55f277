/*
 * Turns touch-tracker callbacks into either a single-pointer editing gesture or view navigation:
 * pan, page scroll, pinch zoom and fling. A stylus pointer over a page starts a gesture by
 * recording activePointerId, and subclasses follow its lifecycle through onGestureStart,
 * onGestureMove, onGestureScroll, onGestureLift and onGestureCancel. With no gesture running,
 * finger movement drives a scroll handle that is created lazily and is settled and closed when a
 * pointer or the touch ends. onTouchBegin must run first for each touch, because it resets the
 * per-touch flags and works out which sides may start page scrolling.
 */
package editor.gesture;

import android.graphics.RectF;
import android.view.ScaleGestureDetector;

import androidx.annotation.NonNull;

import com.lanlario.lanlario.editor.views.EditorView;
import com.lanlario.lanlario.editor.views.utils.TouchType;

import app.core.CommonUtils;
import app.document.Page;
import app.editor3.PageView;
import app.prefs.BooleanPref;
import app.editor.selection.TouchTracker;

public abstract class EditorTouchHandler extends GestureTool {
    /**
     * Read once into interactionEnabled when a handler is constructed, and defaults to false.
     */
    public static final BooleanPref INTERACTION_ENABLED_IN_EDIT_MODE = new BooleanPref(
            "interaction_enabled_in_edit_mode", false);

    /**
     * When false, onSingleTap skips page.dispatchTap and hands every tap on the gesture's pointer
     * to onTapUnhandled.
     */
    public boolean clickEnabled = false;

    /**
     * Set once an axis starts scrolling pages and kept until onTouchBegin resets it. While either
     * flag is set, onTouchMove will not start a gesture, and onFling may fling.
     */
    public boolean scrollingX;
    public boolean scrollingY;
    /**
     * Created lazily by onScaleBegin or onScroll. It is settled, closed and set to null whenever a
     * pointer lifts or the touch ends.
     */
    public EditorView.ScrollHandle zoomHandler;
    /**
     * -1 means no gesture is running; otherwise it holds the id of the pointer that owns the
     * gesture.
     */
    public int activePointerId = -1;
    /**
     * Least distance in pixels, from 128 dp, allowed between the two pointers for a pinch to
     * begin.
     */
    public final float pinchThreshold;
    public boolean pinching = false;
    /**
     * Computed in onTouchBegin for finger touches. Each flag is true when that edge of the view
     * lies at or inside the matching edge of the page bounds.
     */
    public boolean canScrollLeft, canScrollUp, canScrollRight, canScrollDown;
    public final boolean interactionEnabled;

    public EditorTouchHandler(@NonNull EditorView editor) {
        super(editor);
        pinchThreshold = editor.getCore().dpToPx(128);
        interactionEnabled = INTERACTION_ENABLED_IN_EDIT_MODE.get();
    }

    @Override
    public final void onPointerDown(@NonNull TouchTracker touch) {
        TouchType type = touch.pointer == null ? TouchType.NONE : touch.pointer.type;
        // Palm contacts are ignored. A stylus coming down while no gesture runs starts one.
        if (type == TouchType.PALM) {
            return;
        }
        if (touch.isStylusActive() && !hasActivePointer()) {
            beginGesture(touch);
        }
    }

    @Override
    public final void onPointerUp(@NonNull TouchTracker touch) {
        // Lifting the gesture's own pointer finishes the gesture.
        if (touch.pointerId == activePointerId) {
            if (hasActivePointer()) {
                onGestureLift();
            }
            activePointerId = -1;
        }
        // The handle is released whenever any pointer lifts, not only the gesture's pointer, so a
        // later scroll or pinch in the same touch creates a new one.
        if (zoomHandler != null) {
            zoomHandler.settle();
            zoomHandler.close();
            zoomHandler = null;
        }
    }

    @Override
    public final void onLongPress(@NonNull TouchTracker touch) {
        if (hasActivePointer()) {
            int pointerId = touch.pointerId;
        }
    }

    @Override
    public final void onTouchMove(@NonNull TouchTracker touch) {
        if (touch.pointerId == activePointerId && hasActivePointer()) {
            // If the gesture's own pointer no longer reports an active stylus, the gesture is
            // cancelled instead of moved.
            if (!touch.isStylusActive()) {
                finishGesture();
            } else {
                onGestureMove(touch);
            }
        } else if (touch.isStylusActive() && !scrollingX && !scrollingY) {
            beginGesture(touch);
        }
    }

    @Override
    public void onDeactivate() {
        // Deactivation and pause both end a running gesture through finishGesture, so subclasses
        // get onGestureCancel rather than onGestureLift.
        finishGesture();
    }

    @Override
    public final void onPause() {
        finishGesture();
    }

    @Override
    public final void onScale(@NonNull TouchTracker touch, @NonNull ScaleGestureDetector detector) {
        // Zooming applies only after onScaleBegin has set pinching, and onScaleBegin also creates
        // zoomHandler, so it is non-null here.
        if (!hasActivePointer() && touch.event.getPointerCount() == 2 && !touch.consumed && pinching) {
            float scaleFactor = detector.getScaleFactor();
            zoomHandler.zoomAround(scaleFactor, detector.getFocusX(), detector.getFocusY());
        }
    }

    @Override
    public final boolean onScaleBegin(@NonNull TouchTracker touch) {
        if (!hasActivePointer() && touch.event.getPointerCount() == 2) {
            float x0 = 0, y0 = 0;
            int validPoints = 0;
            // Keeps the first valid pointer in x0 and y0, then tests the second one. If
            // pinchThreshold is 256 px, pointers 200 px apart return false, while pointers 300 px
            // apart break out of the loop and the pinch begins.
            for (TouchTracker.TouchPointer pointer : touch.pointers) {
                if (pointer.id != -1) {
                    if (validPoints > 1) {
                        return false;
                    } else if (validPoints > 0) {
                        if (CommonUtils.distance(
                                x0, y0, pointer.x, pointer.y
                        ) < pinchThreshold) {
                            return false;
                        }
                        break;
                    }
                    x0 = pointer.x;
                    y0 = pointer.y;
                    validPoints++;
                }
            }
            if (zoomHandler == null) {
                zoomHandler = editor.createScrollHandle();
            }
            // Transitory mode stays on until onScaleEnd turns it off and refreshes the object
            // views.
            editor.setTransitory(true);
            touch.consumed = false;
            pinching = true;
            return true;
        }
        return false;
    }

    @Override
    public final boolean onScroll(@NonNull TouchTracker touch, float dx, float dy) {
        // While a gesture is active, scrolls are consumed and never move the view. Movement of the
        // gesture's own pointer goes to onGestureScroll.
        if (hasActivePointer()) {
            if (touch.pointerId == activePointerId) {
                onGestureScroll(touch);
            }
            return true;
        }
        // Handles one pointer, or two while pinching, and only while the touch is not consumed.
        if (touch.event.getPointerCount() <= (pinching ? 2 : 1) && !touch.consumed) {
            if (zoomHandler == null) {
                zoomHandler = editor.createScrollHandle();
            }
            // An axis starts scrolling pages once moved towards a side that lies within the bounds.
            float scrollDx;
            // Example: the touch began with canScrollLeft true and canScrollRight false. dx = 5
            // sets scrollingX and passes 5, but dx = -5 gives 0 unless scrollingX was already set.
            // Once set, the flag lasts for the rest of the touch.
            if (scrollingX || (canScrollLeft && dx > 0) || (canScrollRight && dx < 0)) {
                scrollingX = true;
                scrollDx = dx;
            } else {
                scrollDx = 0;
            }
            float scrollDy;
            if (scrollingY || (canScrollUp && dy > 0) || (canScrollDown && dy < 0)) {
                scrollingY = true;
                scrollDy = dy;
            } else {
                scrollDy = 0;
            }
            // Until an axis engages, or at any time while pinching, the full dx and dy pan the
            // view. Otherwise only the engaged axes scroll pages and the other axis passes 0.
            if ((!scrollingX && !scrollingY) || pinching) {
                zoomHandler.panBy(dx, dy);
            } else {
                zoomHandler.scrollPages(scrollDx, scrollDy);
            }
            return true;
        }
        return false;
    }

    public abstract void onGestureStart(@NonNull TouchTracker touch);

    @Override
    public final void onFling(@NonNull TouchTracker touch, float dx, float dy) {
        // Only single-finger flings are forwarded, and only after page scrolling has started in
        // this touch.
        if ((scrollingX || scrollingY)
                && touch.event.getPointerCount() == 1 &&
                (touch.pointer == null ? TouchType.NONE : touch.pointer.type) == TouchType.FINGER) {
            zoomHandler.fling(dx, dy);
        }
    }

    public void onGestureMove(@NonNull TouchTracker touch) {}

    @Override
    public final boolean onSingleTap(@NonNull TouchTracker touch) {
        // Only taps by the gesture's own pointer over a page count. If the page handles the tap,
        // the gesture ends; otherwise onTapUnhandled gets the tap and the gesture stays active.
        if (hasActivePointer() && touch.pointerId == activePointerId) {
            Page page = touch.page;
            if (page != null) {
                if (!clickEnabled || !page.dispatchTap(editor, touch.pageX, touch.pageY)) {
                    onTapUnhandled(touch);
                } else {
                    finishGesture();
                }
            }
        }
        return true;
    }

    public void onTapUnhandled(@NonNull TouchTracker touch) {}

    @Override
    public void onTouchUp(@NonNull TouchTracker touch) {
        // Runs the same release steps as onPointerUp, here when the whole touch ends.
        if (touch.pointerId == activePointerId) {
            if (hasActivePointer()) {
                onGestureLift();
            }
            activePointerId = -1;
        }
        if (zoomHandler != null) {
            zoomHandler.settle();
            zoomHandler.close();
            zoomHandler = null;
        }
    }

    public void onGestureLift() {}

    /** Called first when a new touch begins. */
    public void onTouchDown(@NonNull TouchTracker touch) {}

    public void onGestureScroll(@NonNull TouchTracker touch) {}

    public void onGestureCancel() {}

    public final boolean hasActivePointer() {
        return activePointerId != -1;
    }

    public final void beginGesture(@NonNull TouchTracker touch) {
        // Needs a page under the touch. A call made while a gesture is running is ignored, so
        // onGestureStart fires once per gesture.
        if (touch.page != null && !hasActivePointer()) {
            activePointerId = touch.pointerId;
            onGestureStart(touch);
        }
    }

    public final void finishGesture() {
        if (hasActivePointer()) {
            // onGestureCancel runs before the id is cleared, so hasActivePointer() is still true
            // inside it.
            onGestureCancel();
            activePointerId = -1;
        }
    }

    @Override
    public final void onScaleEnd(@NonNull ScaleGestureDetector _unused) {
        // The guard turns transitory mode off only when onScaleBegin turned it on.
        if (pinching) {
            pinching = false;
            editor.setTransitory(false);
            editor.refreshObjectViews();
        }
    }

    @Override
    public final boolean onTouchBegin(@NonNull TouchTracker touch) {
        // onTouchDown runs before the reset, so it still sees the previous touch's flags and
        // pointer id.
        onTouchDown(touch);
        activePointerId = -1;
        scrollingY = scrollingX = false;
        pinching = false;
        touch.consumed = false;

        final TouchType type = touch.pointer == null ? TouchType.NONE : touch.pointer.type;
        // A stylus starts a gesture at once. A finger records the scrollable sides and stops any
        // running fling. Any other type declines the touch by returning false.
        if (type == TouchType.STYLUS) {
            beginGesture(touch);
            return true;
        } else if (type == TouchType.FINGER) {
            final PageView page = editor.getPageView();
            final RectF pov = page.getPov(), bounds = page.getBounds();
            canScrollLeft = pov.left >= bounds.left;
            canScrollUp = pov.top >= bounds.top;
            canScrollRight = pov.right <= bounds.right;
            canScrollDown = pov.bottom <= bounds.bottom;
            editor.cancelFling();
            return true;
        } else {
            return false;
        }
    }
}
