package app.tasks;

import java.util.ArrayList;
import java.util.function.Consumer;

import app.session2.WeakSession;

public abstract class SessionAwaitable<T, W> implements Awaitable<W> {
  public final Awaitable<T> source;
  public WeakSession result;
  public boolean ready = false;
  /**
   * Consumers waiting for ready. Null until the first one arrives.
   */
  public ArrayList<Consumer<W>> pending;

  /**
   * The subclass registers for the source's result once its own fields are set, since a source
   * that is already resolved calls back at once.
   */
  public SessionAwaitable(Awaitable<T> source) {
    this.source = source;
  }

  @Override
  public synchronized final void whenResolved(Consumer<W> consumer) {
    // Once ready, consumers are called inline with result while this object's lock is held.
    if (ready) {
      consumer.accept((W) result);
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
    return source.isCancelled();
  }
}
