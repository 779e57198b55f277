/*
 * Forwards to a delegate supplied later through setDelegate. Until then, consumers queue in
 * pending and a cancel is remembered in cancelRequested; setDelegate replays both on the new
 * delegate, cancelling it first and then registering the queued consumers.
 */
package app.tasks;

import java.util.ArrayList;
import java.util.function.Consumer;

public class DelegatingAwaitable<T> implements Awaitable<T> {
  private Awaitable<T> delegate;
  private ArrayList<Consumer<T>> pending;
  private boolean cancelRequested = false;

  public final synchronized void setDelegate(Awaitable<T> delegate) {
    this.delegate = delegate;
    if (cancelRequested) {
      delegate.cancel();
    }
    if (pending != null) {
      for (Consumer<T> consumer : pending) {
        delegate.whenResolved(consumer);
      }
      pending = null;
    }
  }

  @Override
  public void cancel() {
    if (delegate != null) {
      delegate.cancel();
    }
    else {
      cancelRequested = true;
    }
  }

  @Override
  public final synchronized void whenResolved(Consumer<T> consumer) {
    if (delegate != null) {
      delegate.whenResolved(consumer);
    }
    else {
      if (pending == null) {
        pending = new ArrayList<>();
      }
      pending.add(consumer);
    }
  }

  @Override
  public final boolean isCancelled() {
    // A cancel requested before the delegate existed keeps this reporting cancelled after the
    // delegate is set.
    return cancelRequested || (delegate != null && delegate.isCancelled());
  }
}
