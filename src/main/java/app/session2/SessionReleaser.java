/*
 * Runs when a release hold resolves and clears the cache's activeHold under the cache lock, but
 * only if that hold is still the active one, so a newer hold is left in place.
 */
package app.session2;

import java.util.function.Consumer;

public final class SessionReleaser implements Consumer<Void> {

    public final ResourceCache<?> cache;
    public final ResourceCache<?>.PendingHold hold;

    public SessionReleaser(ResourceCache<?> cache, ResourceCache<?>.PendingHold hold){
        this.cache = cache;
        this.hold = hold;
    }

    @Override
    public final void accept(Void value) {
        synchronized (cache){
            if(hold == cache.activeHold) cache.activeHold = null;
        }
    }
}
