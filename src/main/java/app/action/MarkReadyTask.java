/*
 * Sets the model's resumed flag before calling the callback, so code run by the callback already
 * sees the model as resumed.
 */
package app.action;

import app.exec.SerialExecutor;
import app.util.callback.VoidCallback;

/**
 * Final step of resuming the model: marks it resumed.
 */
public final class MarkReadyTask implements SerialExecutor.BlockingTask
{
    public final CacheViewModel model;
    public final VoidCallback callback;

    @Override
    public void runTask()
    {
        model.resumed = true;
        callback.call();
    }

    public MarkReadyTask(CacheViewModel model, VoidCallback callback)
    {
        this.model = model;
        this.callback = callback;
    }
}
