/*
 * A posted task whose kind selects the job. Only kind 1 does anything; any other kind returns with
 * no effect.
 */
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import app.editor.model.EditorPage;

/**
 * A runnable of the app (shrunk name). Kind 1: an object view whose first draw is done tells a
 * view that asked to wait for it (child.removeChild(view)), so the old view can go without a
 * flicker.
 */
public final class b_2 implements Runnable {
    public final Object target;
    public final Object arg;
    public final int kind;

    public b_2(Object target, Object arg, int kind) {
        this.target = target;
        this.arg = arg;
        this.kind = kind;
    }

    @Override public final void run() {
        switch(kind) {
            case 1:
                ((EditorPage) arg).removeChild((EditorPage) target);
                return;
        }
    }
}
