/*
 * Runs the subclass's execute body at most once, with state 0 before start, 1 while running, 2
 * when done and -1 when cancelled before start. cancel and the start check in run share this
 * object's lock, so a task cancelled first never executes.
 */
package app.tasks;

public abstract class BaseTask implements PrioritizedTask {
  private final int priority;
  private final boolean runIfCancelled;
  private volatile boolean cancelled = false;
  protected volatile int state = 0;

  public BaseTask(int priority) {
    this.priority = priority;
    // Always true, so a stopping TaskLoop still calls run, which then skips execute if the task
    // was cancelled.
    runIfCancelled = true;
  }

  @Override
  public synchronized void cancel() {
    cancelled = true;
    if (state == 0) {
      state = -1;
    }
  }

  protected abstract void execute();

  @Override
  public final void run() {
    synchronized (this) {
      if (state != 0) return;
      if (cancelled) {
        state = -1;
        return;
      }
      state = 1;
    }
    execute();
    state = 2;
  }

  @Override
  public boolean runsWhenCancelled() {
    return runIfCancelled;
  }

  @Override
  public float getPriority() {
    return priority;
  }

  @Override
  public final boolean isCancelled() {
    // A cancel before the start or during the run both count.
    return cancelled || state == -1;
  }
}
