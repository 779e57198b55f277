package ui;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import app.util.observers.ObserverList;

import com.lanlario.lanlario.CoreActivity;

/** Used to detect global touch events, and keyboard open/close events. */
@SuppressLint("ViewConstructor")
public final class TouchInterceptLayout extends FrameLayout {
    /** Observers of the touch events received by this layout. While any are registered, touch events are intercepted. */
    public final ObserverList<MotionEvent> touchEvents;

    /** A list of observers that fire when keyboard-open-state (true) or keyboard-closed-state (false) is observed. */
    public final ObserverList<Boolean> interceptEvents;

    /** The most-recently-seen keyboard-open-state. */
    public boolean intercepting;

    public TouchInterceptLayout(CoreActivity activity) {
        super(activity);
        this.touchEvents = new ObserverList<>();
        this.interceptEvents = new ObserverList<>();
        // Starts out assuming the keyboard is closed.
        this.intercepting = false;
        // Keyboard open and close are detected on each global layout pass by the listener
        // registered here.
        this.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardVisibilityListener(this));
    }

    @Override public boolean onInterceptTouchEvent(MotionEvent event) {
        // Any registered touch observer makes this layout take every gesture away from its
        // children.
        return this.touchEvents.listeners.size() > 0 || super.onInterceptTouchEvent(event);
    }

    @Override public boolean onTouchEvent(MotionEvent event) {
        this.touchEvents.notifyObservers(event);
        return super.onTouchEvent(event) || this.touchEvents.listeners.size() > 0;
    }

    @Override public void addView(View child) {
        super.addView(child);
    }
}
