package app.action;

import app.exec.SerialExecutor;
import app.exec.Task2;
import app.util.callback.VoidCallback;

/**
 * Completes the wrapped pending task when called, so asynchronous setup can signal that it is
 * done.
 */
public final class CallbackAdapter implements VoidCallback
{
    public final Task2 task;

    public CallbackAdapter(Task2 task)
    {
        this.task = task;
    }

    @Override
    public void call()
    {
        ((SerialExecutor.PendingTask) task).complete();
    }
}
