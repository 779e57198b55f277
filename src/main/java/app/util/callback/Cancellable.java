package app.util.callback;

/**
 * A simple interface specifying that an object is cancellable.
 */
public interface Cancellable {
    /**
     * Whether the object has been cancelled. By default cancellation is not a feature, so this
     * always returns false.
     */
    default boolean isCancelled() {
        // Overriding cancel without overriding this leaves callers seeing false after cancelling.
        return false;
    }
    /**
     * Cancels the object. By default cancellation is not a feature, so this is a NO-OP.
     */
    default void cancel() {}
}
