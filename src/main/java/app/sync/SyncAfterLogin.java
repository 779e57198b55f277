/*
 * Prioritized task that syncs the activity's current data model once the serial executor hands it
 * a queued task. It pairs a ProgressReporter with a ConnectResultHandler, which reports the
 * outcome and completes that QueuedTask. It passes both, with the plugin state, to
 * SyncEngine.runSync.
 */
package app.sync;

import com.lanlario.lanlario.CoreActivity;
import com.lanlario.lanlario.data.sync.ProgressReporter;
import com.lanlario.lanlario.data.sync.SyncEngine;

import app.exec.SerialExecutor.QueuedTask;
import app.imf.file.DataModel;
import app.remote.EditorPlugin;
import app.tasks.PrioritizedTask;

public final class SyncAfterLogin implements PrioritizedTask {
    public final CoreActivity activity;
    public final EditorPlugin state;
    public final QueuedTask result;

    public SyncAfterLogin(CoreActivity activity, EditorPlugin state, QueuedTask result)
    {
        this.activity = activity;
        this.state = state;
        this.result = result;
    }

    @Override
    public void run()
    {
        DataModel store = activity.viewModel.dataModel;
        ProgressReporter listener = new ProgressReporter(activity);
        ConnectResultHandler callback = new ConnectResultHandler(activity, result);
        SyncEngine.runSync(activity, state, store, listener, callback);
    }
}
