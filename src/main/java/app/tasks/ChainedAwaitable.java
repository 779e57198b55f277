/*
 * Awaitable whose result comes from a second awaitable placed in resolved once the source
 * resolves; the constructor registers a DeferredResolver with the source for that step. Consumers
 * arriving earlier wait in pending, and DeferredResolver forwards them under this object's lock,
 * which whenResolved also takes.
 */
package app.tasks;

import java.util.ArrayList;
import java.util.function.Consumer;

import app.session2.ResourceCache;

public abstract class ChainedAwaitable<T, C> implements Awaitable<C> {
  private final Awaitable<T> source;
  public Awaitable<C> resolved;
  public ArrayList<Consumer<C>> pending;

  public ChainedAwaitable(ResourceCache.PendingHold deferredCreator) {
    this.source = (Awaitable<T>) deferredCreator;
    deferredCreator.whenResolved(new DeferredResolver(this));
  }

  @Override
  public void cancel() {
    if (resolved != null) {
      resolved.cancel();
    }
  }

  @Override
  public synchronized void whenResolved(Consumer<C> consumer) {
    if (resolved != null) {
      resolved.whenResolved(consumer);
    }
    else {
      if (pending == null) {
        pending = new ArrayList<>();
      }
      pending.add(consumer);
    }
  }

  @Override
  public boolean isCancelled() {
    return source.isCancelled() || (resolved != null && resolved.isCancelled());
  }
}
