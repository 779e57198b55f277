package app.async;

/**
 * A handle that can be disposed.
 */
public interface Disposable {
    /**
     * Disposes this handle.
     */
    void dispose();
}
