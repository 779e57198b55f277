/*
 * Awaitable chained on a cache's PendingHold; acquire loads through it when that hold could not be
 * cancelled.
 */
package app.session2;

import app.tasks.ChainedAwaitable;

public final class ReloadTask extends ChainedAwaitable<Void, Object> {

    public final ResourceCache<?> cache;

    public ReloadTask(ResourceCache<?> cache, ResourceCache<?>.PendingHold hold){
        super(hold);
        this.cache = cache;
    }
}
