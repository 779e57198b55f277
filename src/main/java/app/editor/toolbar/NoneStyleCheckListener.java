/*
 * Does for cap 0 what FirstStyleCheckListener does for cap 1. Once its button is checked, it sets
 * the StrokeStyleView's cap to 0 and runs NotifyCharChangedRunnable with 0 under ReentryGuard,
 * keyed on the view.
 */
package app.editor.toolbar;

import android.widget.CompoundButton;

import app.core.ReentryGuard;

public final class NoneStyleCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final StrokeStyleView picker;

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        StrokeStyleView s = picker;
        // Unchecked events are ignored.
        if (!isChecked) return;
        s.cap = (char) 0;
        ReentryGuard.runGuarded(s, new NotifyCharChangedRunnable(s, (char) 0));
    }

    public NoneStyleCheckListener(final StrokeStyleView sv) { picker = sv; }
}
