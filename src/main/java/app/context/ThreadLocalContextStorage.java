package app.context;

import java.util.logging.Level;
import java.util.logging.Logger;

public final class ThreadLocalContextStorage extends Theme.Storage {

    public static final Logger LOGGER = Logger.getLogger(ThreadLocalContextStorage.class.getName());
    public static final ThreadLocal<Theme> CURRENT = new ThreadLocal<>();

    @Override
    public final Theme current() {
        final Theme current = CURRENT.get();
        // A thread with nothing attached reports EMPTY.
        return current == null ? Theme.EMPTY : current;
    }

    @Override
    public final void detach(final Theme toAttach, final Theme current) {
        // A mismatch is only logged, and current is restored anyway.
        if (current() != toAttach) {
            LOGGER.log(Level.SEVERE, "Context was not attached when detaching", new Throwable().fillInStackTrace());
        }
        if (current != Theme.EMPTY) {
            CURRENT.set(current);
        } else {
            // EMPTY is stored as null so the thread-local entry is cleared.
            CURRENT.set(null);
        }
    }

    @Override
    public final Theme attach(final Theme toAttach) {
        final Theme current = current();
        CURRENT.set(toAttach);
        // The caller passes this back to detach to restore it.
        return current;
    }
}
