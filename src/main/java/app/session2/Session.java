package app.session2;

import java.util.Objects;

public interface Session<T> extends AutoCloseable {

    boolean isActive();

    T get();

    /**
     *
     * @return the underlying item in this session if it is active.
     * @throws NullPointerException if the item is not actively in session.
     */
    default T requireValue() throws NullPointerException {
        T val = get();
        // Throws for any session whose get() returns null, such as a closed WeakSession.
        Objects.requireNonNull(val);
        return val;
    }

    @Override
    void close();
}
