package app.action;

import app.core.AppLog;
import app.exec.SerialExecutor;
import app.exec.Task2;
import app.remote.EditorPlugin;
import app.tasks.PrioritizedTask;

import com.lanlario.lanlario.CoreActivity;

public final class CloudInitTask implements PrioritizedTask
{
    public final CoreActivity activity;
    public final EditorPlugin plugin;
    public final Task2 task;

    @Override
    public void run()
    {
        EditorPlugin plugin = this.plugin;
        Task2 task = this.task;
        CoreActivity activity = this.activity;

        // "init" is the same loading key the file lock wait uses.
        activity.showLoadingScreen("init");
        activity.setStatusText("Connecting to cloud service");
        try
        {
            // The task completes through CallbackAdapter when setup calls back. If setup throws,
            // it is completed here instead so the queue is not left waiting.
            plugin.setup(activity, new CallbackAdapter(task));
        }
        catch (Exception e1)
        {
            AppLog.logErrorWithCause("Exception occurred when initializing remote service.", e1);
            ((SerialExecutor.PendingTask) task).complete();
        }
    }

    public CloudInitTask(CoreActivity activity, EditorPlugin plugin, Task2 task)
    {
        this.activity = activity;
        this.plugin = plugin;
        this.task = task;
    }
}
