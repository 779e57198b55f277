/*
 * Lets a plain Runnable lambda be registered wherever a Callback is expected.
 */
package app.util.command;

import app.util.listeners.Callback;

/**
 * A {@link Callback} with a plain action: it runs each time its list is called and stays
 * registered.
 */
@FunctionalInterface
public interface Command extends Callback, Runnable {

    @Override
    void run();

    @Override
    default boolean invoke() {
        run();
        return true;
    }
}
