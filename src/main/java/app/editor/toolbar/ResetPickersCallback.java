/*
 * Clears all four popup control references on a StrokeStyleView, both seek bars and both inputs
 * for size and curvature. Later updates then skip them through the null checks in the apply
 * runnables.
 */
package app.editor.toolbar;

import app.util.command.Command;

public final class ResetPickersCallback implements Command {
    public final StrokeStyleView picker;

    @Override
    public final void run() {
        StrokeStyleView s = picker;
        s.sizeSeekBar = null;
        s.sizeInput = null;
        s.curvatureSeekBar = null;
        s.curvatureInput = null;
    }

    public ResetPickersCallback(final StrokeStyleView sv) { picker = sv; }
}
