/*
 * Adapts a one-method callback to Consumer, so that every accept call is passed on to call.
 */
package app.util.callback;

import java.util.function.Consumer;

public interface Callback<T> extends Consumer<T> {

    @Override
    default void accept(T data) {
        call(data);
    }

    void call(T data);

}
