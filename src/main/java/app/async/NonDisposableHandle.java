/*
 * Shared no-op handle that serves as both Disposable and ChildHandle; childCancelled always
 * returns false.
 */
package app.async;

/**
 * Handle whose {@link Disposable#dispose} does nothing.
 */
public final class NonDisposableHandle implements Disposable, ChildHandle {
    public static final NonDisposableHandle INSTANCE = new NonDisposableHandle();

    @Override
    public boolean childCancelled(Throwable cause) {
        return false;
    }

    @Override
    public void dispose() {
    }

    @Override
    public String toString() {
        return "NonDisposableHandle";
    }
}
