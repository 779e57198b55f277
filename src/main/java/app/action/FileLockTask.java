/*
 * Queued step that waits for the cross-process file lock before the queued task is allowed to
 * complete.
 */
package app.action;

import app.core.AppLog;
import app.exec.SerialExecutor;
import app.exec.SerialExecutor.QueuedTask;
import app.tasks.PrioritizedTask;

import com.lanlario.lanlario.CoreActivity;
import ui.Dialogs;

public final class FileLockTask implements PrioritizedTask
{
    public final CoreActivity activity;
    public final QueuedTask task;

    @Override
    public void run()
    {
        // On success the queued task completes; on failure it is left incomplete and the user is
        // told to wait for background sync, with activity::exitApp given as the dialog's callback.
        if (!CacheViewModel.processLock.acquire(50000, 500))
        {
            AppLog.logWarning("Failed to acquire file lock.");
            CoreActivity activity = this.activity;
            Dialogs.showMessageDialog(activity, "Please wait for your background sync to finish. " +
                            "You can turn off your internet to force it to stop.",
                    activity::exitApp);
        }
        else
        {
            task.complete();
        }
    }

    public FileLockTask(CoreActivity activity, QueuedTask task)
    {
        this.activity = activity;
        this.task = task;
    }
}
