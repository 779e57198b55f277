package ui;

import app.export.ui.DialogMessageRunnable;

import app.util.listeners.Callback;

import com.lanlario.lanlario.CoreActivity;

public final class RecreateActivityAction implements Callback {
    @Override public boolean call() {
        // Does nothing without a current activity, yet still returns true.
        CoreActivity activity = CoreActivity.getCurrent();
        if (activity != null)
            activity.postToMain(new DialogMessageRunnable(activity, 1));
        return true;
    }

}
