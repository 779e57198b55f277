/*
 * Runs one of two actions on the activity, chosen by mode: 0 recreates the activity, and any other
 * value cancels a running sync and shows a cancelling status.
 */
package app.action;

import app.core.AppLog;

import com.lanlario.lanlario.CoreActivity;
import com.lanlario.lanlario.data.sync.SyncEngine;

public final class ActionRunnable implements Runnable {
    public final int mode;
    public final CoreActivity activity;

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                activity.recreate();
                return;
            }
            default: {
                // The cancel flag is set and logged only once; repeated cancels just refresh the
                // status text.
                if (!SyncEngine.cancelled) {
                    SyncEngine.cancelled = true;
                    AppLog.logInfo("Sync cancel.");
                }
                activity.setStatusText("Cancelling");
                return;
            }
        }
    }

    public ActionRunnable(CoreActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }
}
