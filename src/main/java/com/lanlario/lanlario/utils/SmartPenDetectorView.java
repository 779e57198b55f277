/*
 * A View that reports its own touch events to the listeners in its public list: once when a stylus
 * is first seen and once on the first touch of any kind. Both flags only ever go from false to
 * true, so each callback fires at most once per view instance.
 */
package com.lanlario.lanlario.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;

public class SmartPenDetectorView extends View {
    public static interface Listener {
        void onFirstTouch();
        void onStylusDetected();
    }

    public final ArrayList listeners;
    public boolean stylusDetected;
    public boolean touched;

    public SmartPenDetectorView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.touched = false;
        this.stylusDetected = false;
        this.listeners = new ArrayList();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Tool type 2 is MotionEvent.TOOL_TYPE_STYLUS, read for the pointer behind this event, so
        // a stylus first touch calls onStylusDetected before onFirstTouch.
        if (event.getToolType(event.getActionIndex()) == 2 && !this.stylusDetected) {
            this.stylusDetected = true;
            Iterator it = this.listeners.iterator();
            while (it.hasNext()) {
                ((Listener) it.next()).onStylusDetected();
            }
        }

        if (!this.touched) {
            this.touched = true;
            Iterator it = this.listeners.iterator();
            while (it.hasNext()) {
                ((Listener) it.next()).onFirstTouch();
            }
        }
        // The event is still passed to View's own handling, and its result is returned.
        return super.onTouchEvent(event);
    }
}
