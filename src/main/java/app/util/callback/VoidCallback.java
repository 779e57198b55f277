/*
 * Lets a callback with no parameters serve as a Callback, a Consumer and a Runnable.
 */
package app.util.callback;

import java.util.function.Consumer;

/**
 * A {@link Callback} that accepts zero parameters.
 */
@FunctionalInterface
public interface VoidCallback extends Callback<Object>, Runnable, Consumer<Object> {

    /**
     * call with data, accept and run all drop any argument and pass control to the single abstract
     * call().
     */
    @Override
    default void call(Object data) {
        call();
    }

    @Override
    default void accept(Object arg) {
        call();
    }

    void call();

    @Override
    default void run() {
        call();
    }

}
