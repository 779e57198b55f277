/*
 * Forwards size changes of the observed view to the activity's current screen.
 */
package app.action;

import android.view.View;

import com.lanlario.lanlario.CoreActivity;

public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final CoreActivity activity;

    public LayoutChangeListener(CoreActivity coreActivity) {
        this.activity = coreActivity;
    }

    @Override // android.view.View.OnLayoutChangeListener
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int width = right - left;
        BaseScreen page = this.activity.currentConfiguration;
        // This fires only when the width or height actually changed, so pure moves are ignored. A
        // height-only change still reports the unchanged width: going from 1080x1920 to 1080x1000
        // passes 1080.
        if (page != null && (width != oldRight - oldLeft || bottom - top != oldBottom - oldTop)) {
            page.onWidthChanged(width);
        }
    }
}
