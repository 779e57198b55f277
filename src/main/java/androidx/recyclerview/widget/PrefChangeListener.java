/*
 * Reacts to each new selection by putting up the loading screen keyed "on_sync" with a status
 * line. The connect work then runs as a blocking task named "Connect_Sync", through a
 * SyncPrepareListener that gets the activity and the chosen service.
 */
package androidx.recyclerview.widget;

import com.lanlario.lanlario.CoreActivity;

import app.prefs.DropDownPref;
import app.remote.EditorPlugin;
import app.sync.SyncPrepareListener;

/**
 * Listens to the "Cloud service" setting: picking a service connects to it and runs a first sync,
 * behind the loading screen that ConnectResultHandler hides again.
 */
public final class PrefChangeListener implements DropDownPref.SelectionListener<EditorPlugin> {

    @Override
    public void onSelected(EditorPlugin service) {
        CoreActivity activity = CoreActivity.getCurrent();
        // "Disabled" has no service; nothing to connect without an activity either.
        if (service == null || activity == null) return;
        // The loading screen is shown before the task is posted, so it covers the whole connect.
        activity.showLoadingScreen("on_sync");
        activity.setStatusText("Connecting to cloud service");
        CoreActivity.postBlockingTask("Connect_Sync", new SyncPrepareListener(activity, service));
    }
}
