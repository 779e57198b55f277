/*
 * Session over a fixed item that reports itself active even after close and even when the item is
 * null.
 */
package app.session2;

public final class ConstantSession<T> implements Session<T> {

    public final T item;

    public ConstantSession(T item){
        this.item = item;
    }

    @Override
    public final T get() {
        return item;
    }

    @Override
    public final boolean isActive() {
        return true;
    }

    /**
     * No-op
     */
    @Override
    public final void close() {
    }
}
