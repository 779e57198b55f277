package app.util.callback;

import java.util.function.Consumer;

/**
 * A callback that accepts a single <code>int</code> value.
 */
public interface IntCallback extends Consumer {

    @Override
    default void accept(Object data) {
        // The unboxing cast throws if data is null or not an Integer.
        onValue((Integer) data);
    }

    void onValue(int value);

}
