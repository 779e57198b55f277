/*
 * Callback given to the source by ChainedAwaitable's constructor: when the source resolves, it
 * fetches the follow-on awaitable from the owning ReloadTask's cache loader, stores it in
 * resolved, and registers every queued consumer on it.
 */
package app.tasks;

import java.util.ArrayList;
import java.util.function.Consumer;

import app.session2.ReloadTask;

public final class DeferredResolver implements Consumer<Void> {
  private final ChainedAwaitable deferred;

  public DeferredResolver(ChainedAwaitable deferred) {
    this.deferred = deferred;
  }

  @Override
  public void accept(Void unused) {
    //noinspection synchronization
    synchronized (deferred) {
      // The resolved awaitable is a fresh load from the reload task's cache.
      ReloadTask task = (ReloadTask) deferred;
      deferred.resolved = (Awaitable) task.cache.loader.get();
      if (deferred.pending != null) {
        for (Consumer consumer : (ArrayList<Consumer>) deferred.pending) {
          deferred.resolved.whenResolved(consumer);
        }
        // Cleared because later whenResolved calls see resolved set and go straight to it.
        deferred.pending = null;
      }
    }
  }
}
