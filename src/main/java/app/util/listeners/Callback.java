/*
 * The list runs each entry through invoke. The attach hook does nothing unless overridden.
 */
package app.util.listeners;

import app.util.observers.CallbackList;

/**
 * An item of a {@link CallbackList}. invoke runs it; false means it is done and the list drops it.
 */
public interface Callback {

    boolean invoke();

    /**
     * Called once the callback is in the list, so it can keep the list it belongs to.
     */
    default void attach(CallbackList list) {
    }
}
