/*
 * Receives a curvature value and stores it on the StrokeStyleView first. It then mirrors the value
 * to the curvature controls and listener through ApplyPickerSizeToPicker, run under ReentryGuard
 * with the view as key.
 */
package app.editor.toolbar;

import app.core.ReentryGuard;
import app.util.callback.FloatCallback;

public final class PickerSizeListener implements FloatCallback {
    public final StrokeStyleView picker;

    public PickerSizeListener(final StrokeStyleView sv) { picker = sv; }

    @Override public final void onProgress(float arg) {
        picker.curvature = arg;
        ReentryGuard.runGuarded(picker, new ApplyPickerSizeToPicker(picker, arg));
    }
}
