/*
 * Posts tasks to an Android Handler, and counts as on-thread only on the thread of the handler's
 * looper.
 */
package app.tasks;

import android.os.Handler;

public final class HandlerExecutor implements TaskExecutor {
  private final Handler handler;

  public HandlerExecutor(Handler handler) {
    this.handler = handler;
  }

  @Override
  public boolean isOnThread() {
    return Thread.currentThread() == handler.getLooper().getThread();
  }

  @Override
  public void accept(PrioritizedTask task) {
    handler.post(task);
  }
}
