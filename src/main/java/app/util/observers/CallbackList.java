package app.util.observers;

import app.util.callback.VoidCallback;
import app.util.listeners.Callback;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Callbacks invoked on {@link #call()}; callbacks that report inactive are removed.
 */
public final class CallbackList implements VoidCallback {
    /**
     * Stays null until the first register call.
     */
    public LinkedList<Callback> callbacks;

    public void register(Callback callback) {
        LinkedList<Callback> callbacks = this.callbacks;
        if (callbacks == null) {
            // Create the callback list if it doesn't exist.
            this.callbacks = callbacks = new LinkedList<>();
        }

        // Add to observer list.
        callbacks.add(callback);
        // Runs after the callback is already in the list.
        callback.attach(this);
    }

    @Override
    public void call() {
        if (callbacks != null) {
            int i, size;

            // Iterates over a copy, so a callback that changes the list during invoke causes no
            // ConcurrentModificationException.
            var snapshot = new ArrayList<>(callbacks);
            for (i = 0, size = snapshot.size(); i < size; i++) {
                // If not active, de-register.
                var callback = snapshot.get(i);
                if (!callback.invoke()) {
                    // Removes the first occurrence only. A callback registered twice keeps its
                    // other entry.
                    callbacks.remove(callback);
                }
            }
        }
    }
}
