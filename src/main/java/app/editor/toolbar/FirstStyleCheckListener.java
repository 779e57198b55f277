/*
 * When its button becomes checked, this sets the StrokeStyleView's cap to 1 and passes 1 to the
 * cap listener through NotifyCharChangedRunnable under ReentryGuard.
 */
package app.editor.toolbar;

import android.widget.CompoundButton;

import app.core.ReentryGuard;

public final class FirstStyleCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final StrokeStyleView picker;

    @Override public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        StrokeStyleView s = picker;
        // Unchecked events return at once, so only the button turning on reports.
        if (!isChecked) return;
        s.cap = 1;
        ReentryGuard.runGuarded(s, new NotifyCharChangedRunnable(s, (char) 1));
    }

    public FirstStyleCheckListener(final StrokeStyleView v) { picker = v; }
}
