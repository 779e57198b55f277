/*
 * Reports the outcome of a sync started after connecting to a cloud service. A failed result
 * clears the remote service preference and shows an error, which includes the SyncState's message
 * when there is one. A successful result shows a success message and calls SyncEngine.ioLock.
 * Either way, it posts the loading-screen task and completes the queued task.
 */
package app.sync;

import com.lanlario.lanlario.CoreActivity;
import com.lanlario.lanlario.data.sync.SyncEngine;

import app.auth3.PendingSignInCallback;
import app.util.callback.Callback;
import app.exec.SerialExecutor.QueuedTask;
import app.exec.SerialExecutor;
import app.prefs.AppPreferences;
import app.prefs.Setting;
import ui.Dialogs;

public final class ConnectResultHandler implements Callback {
    public final CoreActivity activity;
    public final QueuedTask result;

    public ConnectResultHandler(CoreActivity activity, QueuedTask result)
    {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void call(Object o)
    {
        SyncState res = (SyncState) o;
        if (!res.connected) {
            Setting setting = SyncEngine.remoteServiceSetting;
            // Clear the stored service setting
            AppPreferences.prefs.edit().putString(setting.key, null).apply();
            String err = res.errorMessage;

            // A null or empty message both fall back to the plain "Failed to connect" text.
            if (err == null || err.isEmpty()) {
                Dialogs.showMessageDialog(activity, "Failed to connect", null);
            } else {
                Dialogs.showMessageDialog(activity, "Failed to connect: " + err, null);
            }
        } else {
            Dialogs.showMessageDialog(activity, "Successfully connected to cloud service", null);
            SyncEngine.ioLock.call();
        }
        // Runs on both outcomes: hide the loading screen, then complete the entry.
        CoreActivity.postTask("Hide_Loading_Screen", new PendingSignInCallback(activity, "on_sync"));
        result.complete();
    }
}
