/*
 * Pushes one size value into a StrokeStyleView: its size seek bar and size input get it when
 * present, then its size listener gets it, and the view is redrawn.
 */
package app.editor.toolbar;

import com.lanlario.lanlario.editor.toolbar.DrawSizeInput;
import com.lanlario.lanlario.ui.toolbar.SizeSeekBar;

public final class ApplyPickerSizeRunnable implements Runnable{

    public final StrokeStyleView picker;
    public final float size;

    @Override public final void run() {
        StrokeStyleView s = picker;
        SizeSeekBar bar = s.sizeSeekBar;
        // The seek bar and input may be null, because ResetPickersCallback clears them. Each is
        // checked, while the listener is called without a check.
        if (bar != null) bar.onProgress(size);
        DrawSizeInput input = s.sizeInput;
        if (input != null) input.onProgress(size);
        s.sizeListener.onProgress(size);
        s.invalidate();
    }

    public ApplyPickerSizeRunnable(final StrokeStyleView view,final float size1) {
        picker = view; size = size1;
    }
}
