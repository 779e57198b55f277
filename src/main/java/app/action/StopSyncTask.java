/*
 * Saves app properties and, when conditions allow, closes the data model, releases the process
 * lock and starts SyncService. It ends by calling the callback and then completing the queued
 * task.
 */
package app.action;

import android.content.Context;
import android.content.Intent;

import app.core.AppLog;
import app.core.AppProperties;
import app.core.ProcessLock;
import app.exec.SerialExecutor;
import app.exec.SerialExecutor.QueuedTask;
import app.imf.file.DataModel;
import app.remote.EditorPlugin;
import app.util.callback.VoidCallback;

import com.lanlario.lanlario.CoreActivity;
import com.lanlario.lanlario.data.sync.SyncEngine;
import com.lanlario.lanlario.data.sync.SyncService;

/**
 * Stops the model and, when auto-sync is on, hands the files over to the {@link SyncService}.
 */
public final class StopSyncTask implements Runnable
{
    public final CacheViewModel model;
    public final VoidCallback callback;
    public final QueuedTask task;

    @Override
    public void run()
    {
        CacheViewModel model = this.model;

        // Save application state.
        AppProperties.save();

        Context context = CoreActivity.getCurrent();
        // Handover needs a resumed model, a current activity, CoreActivity.configured false and,
        // below, auto-sync with a selected plugin; otherwise only the properties are saved.
        if (model.resumed && context != null && !CoreActivity.configured)
        {
            EditorPlugin plugin = SyncEngine.remoteServiceSetting.getSelectedValue();
            if (SyncEngine.shouldAutoSync() && plugin != null)
            {
                AppLog.logInfo("Starting SyncService.");

                DataModel dataModel = model.dataModel;
                if (dataModel != null)
                {
                    dataModel.close();
                    // Nulling the field makes ModelCleanupTask build a new data model on the next
                    // resume.
                    model.dataModel = null;
                }
                else
                {
                    AppLog.logError("LanlarioFolder null during model stop.");
                }

                // Release the file lock so the service can take it.
                ProcessLock lock = CacheViewModel.processLock;
                if (lock != null)
                    lock.release();

                // Launch the SyncService.
                Intent service = new Intent(context, SyncService.class);

                try
                {
                    // Failures to start the service are only logged; the callback and task
                    // completion below still run.
                    context.startService(service);
                }
                catch (Exception e1)
                {
                    AppLog.logWarning("Failed to start service.");
                }
            }
        }

        // The callback runs before the queued task is completed.
        callback.call();
        task.complete();
    }

    public StopSyncTask(CacheViewModel model, VoidCallback callback, QueuedTask task)
    {
        this.model = model;
        this.callback = callback;
        this.task = task;
    }
}
