/*
 * Gates a sync run on the plugin state. When the EditorPlugin reports disabled, the completion
 * callback runs at once and no sync starts. Otherwise a SyncExecution holding the same activity,
 * data model, plugin, listener and callback goes to TaskScheduler, and that task later calls
 * SyncEngine.runSync.
 */
package app.sync;

import com.lanlario.lanlario.CoreActivity;
import com.lanlario.lanlario.data.sync.SyncEngine;

import app.util.callback.VoidCallback;
import app.core.OnceCallback;
import app.imf.file.DataModel;
import app.remote.EditorPlugin;
import app.tasks.TaskScheduler;

public final class CheckedSyncStart implements VoidCallback {
    public final EditorPlugin state;
    public final CoreActivity activity;
    public final DataModel store;
    public final SyncEngine.ProgressListener listener;
    public final OnceCallback callback;

    public CheckedSyncStart(CoreActivity activity, DataModel store, EditorPlugin state, SyncEngine.ProgressListener listener, OnceCallback callback) {
        this.state = state;
        this.activity = activity;
        this.store = store;
        this.listener = listener;
        this.callback = callback;
    }

    @Override
    public void call() {
        // Skipping still calls the callback, so whoever waits on it is released on both paths.
        if (!state.isEnabled()) {
            callback.call();
            return;
        }
        TaskScheduler.schedule(new SyncExecution(
            activity,
            store,
            state,
            listener,
            callback
        ));
    }
}
