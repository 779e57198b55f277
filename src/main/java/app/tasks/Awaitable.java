package app.tasks;

import java.security.SecureRandom;
import java.util.function.Consumer;

import app.util.callback.Cancellable;
import app.core.BlockingValue;
import app.core.CommonUtils;

/**
 * A value that may not be ready to use synchronously, i.e. may not be created or loaded yet.
 * Awaitables represent background work with a result.
 */
public interface Awaitable<T> extends Cancellable {
  /**
   * Blocks until whenResolved delivers a value. Returns null at once if already cancelled.
   */
  default T await() {
    if (isCancelled()) return null;
    SecureRandom random = CommonUtils.random;
    BlockingValue<T> t = new BlockingValue<>();
    // The blocking value is itself the consumer, so a value that is already ready arrives before
    // await is reached.
    whenResolved(t);
    return t.waitForValue();
  }

  /**
   * Request that a callback be added to be invoked when optional values held by this Awaitable are
   * ready for use (e.g. loaded or created). If values are already ready, the callback may be
   * executed before the call to whenResolved() returns.
   */
  void whenResolved(Consumer<T> consumer);
}
