/*
 * Completion callback for a cache load: it passes the result and the pending awaitable it was made
 * for to acceptLoadedValue, which clears pending only while it is still that one.
 */
package app.session2;

import app.tasks.DelegatingAwaitable;

import java.util.function.Consumer;

public final class SessionLoadCallback implements Consumer<Object> {

    public final ResourceCache<?> cache;
    public final DelegatingAwaitable pending;

    public SessionLoadCallback(ResourceCache<?> cache, DelegatingAwaitable pending){
        this.cache = cache;
        this.pending = pending;
    }

    @Override
    public final void accept(Object o) {
        cache.acceptLoadedValue(o, pending);
    }
}
