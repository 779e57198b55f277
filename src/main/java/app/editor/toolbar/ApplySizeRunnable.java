/*
 * Mirrors a size onto a SizePickerView. Its seek bar and input, which are set while its popup is
 * open and nulled by ReleaseCallback kind 0, are updated if present; then the listener is told and
 * the view redrawn.
 */
package app.editor.toolbar;

import com.lanlario.lanlario.editor.toolbar.DrawSizeInput;
import com.lanlario.lanlario.ui.toolbar.SizeSeekBar;

public final class ApplySizeRunnable implements Runnable {
    public final SizePickerView view;
    public final float size;
    @Override public final void run() {
        SizePickerView s = view;
        SizeSeekBar bar = s.seekBar;
        if (bar != null) bar.onProgress(size);
        DrawSizeInput input = s.sizeInput;
        if (input != null) input.onProgress(size);
        s.listener.onProgress(size);
        s.invalidate();
    }
    public ApplySizeRunnable(final SizePickerView picker, final float s) {
        view = picker; size = s;
    }
}
