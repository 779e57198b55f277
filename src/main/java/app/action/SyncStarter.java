/*
 * Starts a sync when the scheduler runs it. It gathers the activity's data model, a progress
 * reporter and a result handler that will later complete the queued task.
 */
package app.action;

import app.exec.SerialExecutor.QueuedTask;
import app.imf.file.DataModel;
import app.remote.EditorPlugin;
import app.tasks.PrioritizedTask;

import com.lanlario.lanlario.CoreActivity;
import com.lanlario.lanlario.data.sync.ProgressReporter;
import com.lanlario.lanlario.data.sync.SyncEngine;

public final class SyncStarter implements PrioritizedTask {
    public final CoreActivity activity;
    public final QueuedTask listener;
    public final EditorPlugin syncer;

    public SyncStarter(CoreActivity coreActivity, EditorPlugin editorPlugin, QueuedTask task2) {
        this.activity = coreActivity;
        this.syncer = editorPlugin;
        this.listener = task2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        CoreActivity activity = this.activity;
        DataModel model = activity.viewModel.dataModel;
        ProgressReporter reporter = new ProgressReporter(activity);
        // The queued task is passed to SyncResultHandler, which completes it once results arrive,
        // so it stays open while the sync runs.
        SyncResultHandler handler = new SyncResultHandler(activity, this.listener);
        SyncEngine.runSync(activity, this.syncer, model, reporter, handler);
    }
}
