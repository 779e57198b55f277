/*
 * Prioritized task that defers a sync. It keeps the activity, data model, plugin state, progress
 * listener and completion callback, and on run passes them unchanged to SyncEngine.runSync.
 */
package app.sync;

import com.lanlario.lanlario.CoreActivity;
import com.lanlario.lanlario.data.sync.SyncEngine;

import app.core.OnceCallback;
import app.imf.file.DataModel;
import app.remote.EditorPlugin;
import app.tasks.PrioritizedTask;

public final class SyncExecution implements PrioritizedTask {
    public final CoreActivity activity;
    public final EditorPlugin state;
    public final DataModel store;
    public final SyncEngine.ProgressListener listener;
    public final OnceCallback callback;

    /**
     * The constructor takes the data model before the plugin state, matching CheckedSyncStart,
     * while runSync takes the state first.
     */
    public SyncExecution(CoreActivity activity, DataModel store, EditorPlugin state, SyncEngine.ProgressListener listener, OnceCallback callback)
    {
        this.activity = activity;
        this.state = state;
        this.store = store;
        this.listener = listener;
        this.callback = callback;
    }

    @Override
    public void run()
    {
        SyncEngine.runSync(activity, state, store, listener, callback);
    }
}
