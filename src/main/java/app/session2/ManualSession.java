/*
 * Session whose item is handed to a caller-given Consumer when it is closed. close is synchronized
 * and clears item before calling the releaser, so a repeated close does nothing, and the releaser
 * is never called with null or when absent. finalize warns and closes a session still holding an
 * item.
 */
package app.session2;

import app.core.AppLog;

import java.util.function.Consumer;

public final class ManualSession<T> implements Session<T> {

    public final Consumer<T> releaser;
    public T item;

    public ManualSession(T item, Consumer<T> releaser){
        this.item = item;
        this.releaser = releaser;
    }

    @Override
    public final T get() {
        return item;
    }

    @Override
    public final boolean isActive() {
        return item != null;
    }

    @Override
    public final synchronized void close() {
        final T value = item;
        item = null;
        if(value != null && releaser != null) releaser.accept(value);
    }

    @Override
    public final void finalize() throws Throwable {
        super.finalize();
        if(isActive()) {
            AppLog.logWarning("Manual session not closed.");
            close();
        }
    }
}
