/*
 * A boolean listener that, when a current activity exists, posts a DialogMessageRunnable with
 * argument 1 to its main thread. It returns true whatever value it gets. UiScale registers it on
 * the size preference.
 */
package ui;

import app.export.ui.DialogMessageRunnable;

import app.util.listeners.BooleanListener;

import com.lanlario.lanlario.CoreActivity;

public final class RecreateActivityAction implements BooleanListener {
    @Override public boolean invoke(Object value) {
        CoreActivity activity = CoreActivity.getCurrent();
        if (activity != null)
            activity.postToMain(new DialogMessageRunnable(activity, 1));
        return true;
    }

}
