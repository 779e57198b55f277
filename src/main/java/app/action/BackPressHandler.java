/*
 * Handles back by posting a recreate of the current activity to the main thread, returning true
 * whether or not a current activity exists.
 */
package app.action;

import app.util.listeners.Callback;

import com.lanlario.lanlario.CoreActivity;

public final class BackPressHandler implements Callback {
    @Override
    public boolean invoke() {
        CoreActivity activity = CoreActivity.getCurrent();

        if (activity != null) {
            activity.postToMain(new ActionRunnable(activity, 0/*recreateActivity*/));
        }

        return true;
    }
}
