/*
 * Serial-executor callback. When a queued task reaches it, it schedules a SyncAfterLogin for the
 * stored activity and plugin state and passes that task along, so ConnectResultHandler can
 * complete it after the sync.
 */
package app.sync;

import com.lanlario.lanlario.CoreActivity;

import app.exec.SerialExecutor.QueuedTask;
import app.exec.SerialExecutor;
import app.remote.EditorPlugin;
import app.tasks.TaskScheduler;

public final class SyncPrepareListener implements SerialExecutor.TaskCallback {
    public final CoreActivity activity;
    public final EditorPlugin state;

    public SyncPrepareListener(CoreActivity activity, EditorPlugin state)
    {
        this.activity = activity;
        this.state = state;
    }

    @Override
    public void execute(QueuedTask result)
    {
        TaskScheduler.schedule(new SyncAfterLogin(activity, state, result));
    }
}
