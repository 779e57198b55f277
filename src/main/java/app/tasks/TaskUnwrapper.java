/*
 * Maps a switchable executor to its target, which may be null, when schedule builds its chain.
 */
package app.tasks;

import java.util.function.Function;

final class TaskUnwrapper implements Function<TaskScheduler.SwitchableExecutor, TaskExecutor> {
  @Override
  public TaskExecutor apply(TaskScheduler.SwitchableExecutor exe) {
    return exe.target;
  }
}
