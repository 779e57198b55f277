/*
 * Worker loop for a TaskRunner thread: it drains the runner's queue, then waits on the runner's
 * monitor until accept notifies, and exits only when stopping is set and the queue is empty. Task
 * exceptions are logged, BenignException silently, so one failure does not end the loop.
 */
package app.tasks;

import app.core.AppLog;
import com.lanlario.lanlario.utils.BenignException;

class TaskLoop implements Runnable {
  private final TaskRunner runner;

  TaskLoop(TaskRunner runner) {
    this.runner = runner;
  }

  @Override
  public void run() {
    runner.started = true;

    PrioritizedTask work;
    while (true) {
      if (runner.queue.isEmpty()) {
        synchronized (runner) {
          // Rechecked under the lock that accept holds while adding, so a task added after the
          // first check is not missed by the wait.
          if (runner.queue.isEmpty()) {
            if (runner.stopping) {
              break;
            }
            runner.waiting = true;
            try {
              runner.wait();
            }
            catch (InterruptedException ignored) {
            }
            runner.waiting = false;
          }
        }
      }
      while (!runner.queue.isEmpty()) {
        if ((work = runner.queue.poll()) != null) {
          if (runner.stopping && !work.runsWhenCancelled()) {
            continue;
          }
          try {
            work.run();
          } catch (BenignException ignored) {
          } catch (Exception e) {
            AppLog.logErrorWithCause("Exception thrown during async task.", e);
          }
        }
      }
    }
    runner.started = false;
  }
}
