/*
 * Adapts a plain Runnable to BaseTask, gaining its run-once and cancel handling at a given
 * priority.
 */
package app.tasks;

public final class RunnableTask extends BaseTask {
  private final Runnable runnable;

  public RunnableTask(Runnable runnable, int priority) {
    super(priority);
    this.runnable = runnable;
  }

  @Override
  protected void execute() {
    runnable.run();
  }
}
