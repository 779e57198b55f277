/*
 * Callback that performs one action, chosen by kind, on an untyped target; kind 1 sets the
 * CallbackRunner's cancelled flag.
 */
package tasks;

import app.util.listeners.Callback;

import callbacks.CallbackRunner;

/**
 * A task a screen runs once when it closes, picked by kind. Kind 1 cancels a CallbackRunner, so the
 * closed screen is no longer refreshed.
 */
public final class TaskWrapper implements Callback {
    public final Object target;
    public final int kind;

    public TaskWrapper(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public boolean invoke() {
        // Any other kind leaves target untouched and only returns false.
        if (kind == 1) {
            ((CallbackRunner) target).cancelled = true;
        }
        // Run once: the screen registers it again when it shows again.
        return false;
    }
}
