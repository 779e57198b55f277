/*
 * Cancellable runnable with a priority for ordering queued tasks, default 1.0.
 */
package app.tasks;

import app.util.callback.Cancellable;

public interface PrioritizedTask extends Runnable, Cancellable {
  default boolean runsWhenCancelled() { return false; }

  default float getPriority() { return 1.0f; }
}
