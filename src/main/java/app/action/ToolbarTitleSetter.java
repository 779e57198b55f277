/*
 * Sets the activity's status text to a fixed title when run, so the change can be queued as a
 * Runnable.
 */
package app.action;

import com.lanlario.lanlario.CoreActivity;

public final class ToolbarTitleSetter implements Runnable {
    public final CoreActivity activity;
    public final CharSequence title;

    public ToolbarTitleSetter(CoreActivity coreActivity, CharSequence charSequence) {
        this.activity = coreActivity;
        this.title = charSequence;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.activity.setStatusText(this.title);
    }
}
