/*
 * Resumes the view model for the current activity by queueing its startup steps in order: an
 * optional wait for the cross-process file lock, data-model initialization, optional sync-service
 * setup, and finally MarkReadyTask. The lock is first tried once inline; if that fails, a loading
 * screen is shown and the wait is queued instead, which also holds back auto-sync.
 */
package app.action;

import app.auth3.SignInProvidersListener;
import app.core.AppLog;
import app.core.ProcessLock;
import app.exec.SerialExecutor;
import app.remote.EditorPlugin;
import app.util.callback.VoidCallback;

import com.lanlario.lanlario.CoreActivity;
import com.lanlario.lanlario.data.sync.SyncEngine;

import java.io.File;
import java.io.RandomAccessFile;

public final class ResumeModelTask implements SerialExecutor.BlockingTask
{
    public final Object model;
    public final Object callback;

    @Override
    public void runTask()
    {
        CacheViewModel model = (CacheViewModel) this.model;
        VoidCallback callback = (VoidCallback) this.callback;
        CoreActivity activity = CoreActivity.getCurrent();
        if (activity == null)
        {
            AppLog.logError("Failed to resume CoreModel, CoreActivity not available.");
            // Without an activity nothing is queued, but the callback still runs so the caller is
            // not left waiting.
            callback.call();
        }
        else
        {
            activity.setStatusText("Loading");

            ProcessLock lock = CacheViewModel.processLock;
            boolean waitingForLock = false;
            if (lock != null)
            {
                String name = lock.lockName;
                boolean acquired;
                // An already held lock counts as acquired without touching the file.
                if (lock.lock == null)
                {
                    try
                    {
                        File file = new File(lock.directory, "_" + name + ".lock");
                        // tryLock returns null when another process holds the lock; exceptions are
                        // logged and likewise end as not acquired.
                        lock.lock = new RandomAccessFile(file, "rw").getChannel().tryLock();
                    }
                    catch (Exception e)
                    {
                        AppLog.logError("Exception occurred during ProcessLock acquisition: " + e);
                    }
                    if (lock.lock == null)
                    {
                        acquired = false;
                    }
                    else
                    {
                        AppLog.logInfo("ProcessLock: \"" + name + "\" acquired");
                        acquired = true;
                    }
                }
                else
                {
                    acquired = true;
                }

                // Another process holds the lock: wait for it in the background.
                if (!acquired)
                {
                    activity.showLoadingScreen("init");
                    activity.setStatusText("Waiting for background sync to finish");
                    CoreActivity.postBlockingTask("Acquire_File_Lock", new ImageBookPresenter(activity));
                    waitingForLock = true;
                }
            }
            // Queued after any lock wait, so data-model initialization follows it.
            CoreActivity.postTask("Initialize_Data_Model", new ModelCleanupTask(model, activity));

            EditorPlugin plugin = SyncEngine.remoteServiceSetting.getSelectedValue();
            if (plugin != null)
            {
                if (!plugin.isEnabled())
                    CoreActivity.postBlockingTask("Initialize_Sync_Service",
                            new SignInProvidersListener(activity, plugin));

                // Auto-sync starts here only when no lock wait was queued and the activity is not
                // configured.
                if (SyncEngine.shouldAutoSync() && !waitingForLock && !CoreActivity.configured)
                    activity.startSync();
            }
            // Posted last so the model is marked resumed only after the steps queued above.
            CoreActivity.postTask("Model_Resumed", new MarkReadyTask(model, callback));
        }
    }

    public ResumeModelTask(Object model, Object callback)
    {
        this.model = model;
        this.callback = callback;
    }
}
