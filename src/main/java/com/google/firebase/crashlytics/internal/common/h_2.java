/*
 * A blocking task that picks a UI size index from the activity's smallest screen width, and stores
 * it only when it differs from the current one.
 */
package com.google.firebase.crashlytics.internal.common;

import app.exec.SerialExecutor;

import com.lanlario.lanlario.CoreActivity;

import ui.UiScale;

/**
 * A merged lambda of the app (shrunk name). With a CoreActivity it is the first-launch step
 * "Apply_Screen_Size_Settings": the UI size (Small, Medium, Large) is picked from the screen's
 * smallest width, below 360 dp, below 600 dp, or wider.
 */
public final class h_2 implements SerialExecutor.BlockingTask {
    public final Object target;

    public h_2(Object target) {
        this.target = target;
    }

    @Override
    public final void runTask() {
        int smallestWidth = ((CoreActivity) target).getResources().getConfiguration().smallestScreenWidthDp;
        // For example, 411 dp is not below 360 but is below 600, so the index is 1. 720 dp gives
        // 2, and 320 dp gives 0.
        int size = smallestWidth < 360 ? 0 : smallestWidth < 600 ? 1 : 2;
        // Setting the index only when it changes avoids writing the same value again.
        if (UiScale.sizePreference.get() != size) UiScale.sizePreference.setSelectedIndex(size);
    }
}
