package app.async;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

/**
 * Holds a cause together with a flag telling whether it was handled.
 */
public class CompletionCause {
    /**
     * 0 until it is marked handled. The flag is changed atomically through HANDLED_UPDATER, which
     * needs this exact name.
     */
    private volatile int _handled;

    public final Throwable cause;
    public static final AtomicIntegerFieldUpdater HANDLED_UPDATER = AtomicIntegerFieldUpdater.newUpdater(CompletionCause.class, "_handled");

    public CompletionCause(Throwable cause) {
        this.cause = cause;
        _handled = 0;
    }

    @Override
    public final String toString() {
        // Prints as the simple class name followed by the cause in brackets.
        return getClass().getSimpleName() + '[' + cause + ']';
    }
}
