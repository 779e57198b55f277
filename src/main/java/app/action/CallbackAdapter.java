/*
 * Bridges a plain callback to the serial executor by completing the wrapped queued task when
 * called, so callback-style work can end a queued step.
 */
package app.action;

import app.exec.SerialExecutor;
import app.exec.SerialExecutor.QueuedTask;
import app.util.callback.VoidCallback;

public final class CallbackAdapter implements VoidCallback
{
    public final QueuedTask task;

    public CallbackAdapter(QueuedTask task)
    {
        this.task = task;
    }

    @Override
    public void call()
    {
        task.complete();
    }
}
