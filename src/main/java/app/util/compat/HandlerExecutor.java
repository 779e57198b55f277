package app.util.compat;

import android.os.Handler;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

/**
 * Simple Executor that forwards Runnables to a {@link Handler} (posts to a
 * particular Looper).
 */
public final class HandlerExecutor implements Executor {
    public final Handler handler;

    public HandlerExecutor(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void execute(Runnable command) {
        // Rejects null at once, as the Executor contract expects, instead of failing later on the
        // Looper thread.
        if (command == null) throw new NullPointerException();
        // post returns false when the Looper is quitting; the task would otherwise be dropped
        // silently.
        if (!handler.post(command)) {
            throw new RejectedExecutionException(handler + " is shutting down");
        }
    }
}
