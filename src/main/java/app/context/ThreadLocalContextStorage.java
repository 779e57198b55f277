/*
 * Keeps the gRPC current Context in a per-thread slot: doAttach swaps in a new context and returns
 * the previous one, which the caller later hands back to detach to restore it. An empty slot reads
 * as ROOT, and restoring ROOT empties the slot again.
 */
package app.context;

import io.grpc.Context;

import java.util.logging.Level;
import java.util.logging.Logger;

public final class ThreadLocalContextStorage extends Context.Storage {

    public static final Logger LOGGER = Logger.getLogger(ThreadLocalContextStorage.class.getName());
    public static final ThreadLocal<Context> CURRENT = new ThreadLocal<>();

    @Override
    public final Context current() {
        final Context current = CURRENT.get();
        // A thread with nothing attached reports ROOT.
        return current == null ? Context.ROOT : current;
    }

    @Override
    public final void detach(final Context toAttach, final Context current) {
        // A mismatch only logs a stack trace; the previous context is restored either way.
        if (current() != toAttach) {
            LOGGER.log(Level.SEVERE, "Context was not attached when detaching", new Throwable().fillInStackTrace());
        }
        if (current != Context.ROOT) {
            CURRENT.set(current);
        } else {
            // ROOT is stored as null so the thread-local entry is cleared.
            CURRENT.set(null);
        }
    }

    @Override
    public final Context doAttach(final Context toAttach) {
        final Context current = current();
        CURRENT.set(toAttach);
        return current;
    }
}
