/*
 * Context element contract for a cancellable unit of work that reports whether it is active, gives
 * its cancellation exception and registers completion handlers.
 */
package app.async;

import java.util.concurrent.CancellationException;

import kotlin.coroutines.CoroutineContext;

public interface Job extends CoroutineContext.Element {
    /**
     * Computed by defaultState, which returns 0.
     */
    int DEFAULT_STATE = defaultState();

    static int defaultState() {
        return 0;
    }

    void cancel(CancellationException receiver);

    boolean isActive();

    CancellationException getCancellationException();

    Disposable invokeOnCompletion(boolean onCancelling, boolean invokeImmediately,
                                  CompletionNode handler);

    final class Key implements CoroutineContext.Key<Job> {
        public static final Key KEY = new Key();
    }
}
