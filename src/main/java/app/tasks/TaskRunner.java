package app.tasks;

import java.util.concurrent.PriorityBlockingQueue;

public final class TaskRunner implements TaskExecutor {
  public boolean stopping = false;
  boolean started = false;
  public volatile boolean waiting = false;
  final PriorityBlockingQueue<PrioritizedTask> queue =
      new PriorityBlockingQueue<>(11, new PriorityComparator());
  final Thread thread;

  public TaskRunner(String name) {
    thread = new Thread(new TaskLoop(this), "TaskRunner-" + name);
  }

  public synchronized void start() {
    stopping = false;
    if (started) {
      return;
    }
    started = true;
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
   * The queue orders a task by its priority when it is added, so a task whose priority changed
   * is taken out and added again. A task not in the queue (running or done) is left alone.
   */
  public synchronized void reschedule(PrioritizedTask task) {
    if (queue.remove(task)) {
      queue.add(task);
    }
  }

  @Override
  public boolean isOnThread() {
    return Thread.currentThread() == thread;
  }
}
