/*
 * Runs the selected remote plugin's setup behind a loading screen shown under the key "init". The
 * queued task is completed by the setup's callback, or directly here if setup throws.
 */
package app.action;

import app.auth3.PendingSignInCallback;
import app.core.AppLog;
import app.exec.SerialExecutor;
import app.exec.SerialExecutor.QueuedTask;
import app.remote.EditorPlugin;
import app.tasks.PrioritizedTask;

import com.lanlario.lanlario.CoreActivity;

public final class CloudInitTask implements PrioritizedTask
{
    public final CoreActivity activity;
    public final EditorPlugin plugin;
    public final QueuedTask task;

    @Override
    public void run()
    {
        EditorPlugin plugin = this.plugin;
        QueuedTask task = this.task;
        CoreActivity activity = this.activity;

        activity.showLoadingScreen("init");
        activity.setStatusText("Connecting to cloud service");
        try
        {
            plugin.setup(activity, new CallbackAdapter(task));
        }
        catch (Exception e1)
        {
            AppLog.logErrorWithCause("Exception occurred when initializing remote service.", e1);
            // Completing here on failure lets later queued steps run even though setup did not
            // finish.
            task.complete();
        }
        // Queued behind the setup step: the "init" screen goes once it ends, unless the start's
        // own step has cleared the key already.
        CoreActivity.postTask("Hide_Loading_Screen", new PendingSignInCallback(activity, "init"));
    }

    public CloudInitTask(CoreActivity activity, EditorPlugin plugin, QueuedTask task)
    {
        this.activity = activity;
        this.plugin = plugin;
        this.task = task;
    }
}
