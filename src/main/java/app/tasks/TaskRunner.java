package app.tasks;

import java.util.concurrent.PriorityBlockingQueue;

public final class TaskRunner implements TaskExecutor {
  public boolean stopping = false;
  boolean started = false;
  public volatile boolean waiting = false;
  final PriorityBlockingQueue<PrioritizedTask> queue =
      new PriorityBlockingQueue<>(11, new PriorityComparator());
  volatile Thread thread;

  public TaskRunner(String name) {
    thread = new Thread(new TaskLoop(this), "TaskRunner-" + name);
  }

  public synchronized void start() {
    stopping = false;
    if (started) {
      return;
    }
    started = true;
    if (thread.getState() != Thread.State.NEW) {
      thread = new Thread(new TaskLoop(this), thread.getName());
    }
    thread.start();
  }

  @Override
  public synchronized void accept(PrioritizedTask task) {
    if (task == null) return;
    queue.add(task);
    // Wakes the loop only when it is parked in wait.
    if (waiting) {
      notifyAll();
    }
  }

  /**
   * Queues the task at its current priority. The queue orders a task when it is added, so a task
   * already queued is taken out first.
   */
  public synchronized void reschedule(PrioritizedTask task) {
    queue.remove(task);
    accept(task);
  }

  @Override
  public boolean isOnThread() {
    return Thread.currentThread() == thread;
  }
}
