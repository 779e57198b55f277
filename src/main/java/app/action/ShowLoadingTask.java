/*
 * Replaces the current screen with the loading layout, recording the key that asked for it.
 */
package app.action;

import android.util.ArraySet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.exec.SerialExecutor;

import com.lanlario.lanlario.CoreActivity;
import com.lanlario.lanlario.R;
import ui.ColorPalette;

public final class ShowLoadingTask implements SerialExecutor.BlockingTask {
    public final CoreActivity activity;
    public final String key;

    @Override
    public void runTask() {
        CoreActivity activity = this.activity;
        ArraySet keys = activity.loadingKeys;

        // Only the first key builds the screen; while other keys are held, this call changes
        // nothing and its key is not recorded.
        if (keys.isEmpty()) {
            keys.add(key);

            BaseScreen currentActivity = activity.currentConfiguration;
            if (currentActivity != null) {
                activity.backStack.push(currentActivity.tag);
                // The screen's tag goes on the back stack, and close saves its state before the
                // views are cleared.
                currentActivity.close();
                activity.currentConfiguration = null;
            }

            activity.rootView.removeAllViews();
            View loadingView = activity.inflateWith(R.layout.loading,
                    activity.rootView, /*attachToRoot*/ true, true);
            // The status text and cancel button are kept on the activity so later status updates
            // can reach them.
            activity.statusText = (TextView) loadingView
                    .findViewById(R.id.loading_info);
            (activity.cancelButton = (Button) loadingView
                    .findViewById(R.id.loading_button)).setTextColor(ColorPalette.blueAccent);
        }
    }

    public ShowLoadingTask(CoreActivity activity, String key) {
        this.activity = activity;
        this.key = key;
    }
}
