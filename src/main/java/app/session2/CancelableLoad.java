/*
 * Tracks the load of a cache's resource for one acquired session and keeps that session's weak
 * reference. The source's resolution is passed on to a ResultConsumer built on this object. Before
 * the load is ready, cancel removes the session from the cache while holding the cache lock.
 */
package app.session2;

import app.tasks.Awaitable;
import app.sync.files.ResultConsumer;
import app.tasks.SessionAwaitable;

import java.lang.ref.WeakReference;

public final class CancelableLoad extends SessionAwaitable<Object, Session<Object>> {

    public final ResourceCache<?> cache;
    public final WeakSession session;
    public final WeakReference ref;

    public CancelableLoad(ResourceCache<?> cache, Awaitable<?> src, WeakSession session, WeakReference ref){
        super((Awaitable) src);
        this.cache = cache;
        this.session = session;
        this.ref = ref;
        source.whenResolved(new ResultConsumer(this, 1));
    }

    @Override
    public final void cancel(){
        if(ready) return;

        synchronized (cache) {
            cache.releaseIfUnused(ref);
            // Callers that acquired while the load ran share it, so only the last one cancels it.
            if (cache.sessions.isEmpty()) source.cancel();
        }
    }
}
