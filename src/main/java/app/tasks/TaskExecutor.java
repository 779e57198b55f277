/*
 * Executor for prioritized tasks; runOrPost runs inline on the executor's own thread, and
 * otherwise queues the runnable as a priority-1 RunnableTask.
 */
package app.tasks;

import java.util.function.Consumer;

public interface TaskExecutor extends Consumer<PrioritizedTask> {
  boolean isOnThread();

  default void runOrPost(final Runnable runnable) {
    if (isOnThread()) {
      runnable.run();
    } else {
      accept(new RunnableTask(runnable, 1));
    }
  }
}
