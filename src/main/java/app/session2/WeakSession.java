/*
 * One caller's access handle issued by ResourceCache. close marks it inactive, drops item and,
 * when selfRef is set, asks the cache to remove it and release the resource if no sessions remain.
 * get on a closed session logs an error and returns null, and finalize warns about and closes a
 * session left open.
 */
package app.session2;

import app.core.AppLog;

import java.lang.ref.WeakReference;

public final class WeakSession<T> implements Session<T> {

    public T item;
    public boolean open = true;

    public final ResourceCache<T> cache;
    public WeakReference<WeakSession<T>> selfRef;

    public WeakSession(ResourceCache<T> cache) {
        this.cache = cache;
    }

    @Override
    public final boolean isActive() {
        return open;
    }

    @Override
    public final T get() {
        if(open) return item;

        AppLog.logError("Cannot get item from inactive sessions.");
        return null;
    }

    @Override
    public final void close(){
        open = false;
        item = null;
        if(selfRef != null) cache.releaseIfUnused(selfRef);
    }

    @Override
    public final void finalize() {
        if(open) {
            AppLog.logWarning("Session not closed.");
            close();
        }
    }
}
