/*
 * Wraps a Callback with a cancel flag, so one object can be both run directly and registered on a
 * list.
 */
package callbacks;

import app.util.listeners.Callback;

/**
 * Runs a Callback now (run) and each time the list it is registered on is called, until the
 * callback reports false or the runner is cancelled; then the list drops it.
 */
public final class CallbackRunner implements Runnable, Callback {
    public final Callback callback;
    public boolean cancelled = false;

    public CallbackRunner(Callback callback) {
        this.callback = callback;
    }

    @Override
    public boolean invoke() {
        // Once cancelled, the wrapped callback is never called again. A false result from it
        // cancels the runner for good.
        if (cancelled) return false;
        if (!callback.invoke()) cancelled = true;
        return !cancelled;
    }

    @Override
    public void run() {
        // The result is dropped here. run performs just one step.
        invoke();
    }
}
