/*
 * Sends a cap value to a StrokeStyleView's cap listener and redraws the view. The two check
 * listeners run it under ReentryGuard after setting the cap field.
 */
package app.editor.toolbar;

public final class NotifyCharChangedRunnable implements Runnable {

    public final StrokeStyleView picker;
    public final char value;

    @Override
    public final void run() {
        StrokeStyleView s = picker;
        s.capListener.accept(value);
        s.invalidate();
    }

    public NotifyCharChangedRunnable(final StrokeStyleView sv,final char value1) { picker = sv; value = value1; }
}
