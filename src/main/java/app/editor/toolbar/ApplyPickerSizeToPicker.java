/*
 * Follows the same flow as ApplyPickerSizeRunnable but for curvature. The value goes to the
 * curvature seek bar and input when they are present, then to the curvature listener, and the view
 * is redrawn.
 */
package app.editor.toolbar;

import com.lanlario.lanlario.editor.toolbar.DrawSizeInput;
import com.lanlario.lanlario.ui.toolbar.SizeSeekBar;

public final class ApplyPickerSizeToPicker implements Runnable{
    public final StrokeStyleView picker;
    public final float size;

    @Override
    public final void run() {
        StrokeStyleView s = picker;
        SizeSeekBar bar = s.curvatureSeekBar;
        if (bar != null) bar.onProgress(size);
        DrawSizeInput input = s.curvatureInput;
        if (input != null) input.onProgress(size);
        // PickerSizeListener stores the curvature field before running this under ReentryGuard, so
        // the field is already current here.
        s.curvatureListener.onProgress(size);
        s.invalidate();
    }

    public ApplyPickerSizeToPicker(final StrokeStyleView picker1, final float size1) {
        picker = picker1; size = size1;
    }
}
