/*
 * Static hub for sending tasks to executors. Each SwitchableExecutor adds itself to executors when
 * built and falls back to defaultExecutor until its target is set. dispatch hands a task straight
 * to currentExecutor; runChain and schedule link one ChainedTask hop per set target plus a final
 * hop carrying the work, and each hop passes the next along when it runs.
 */
package app.tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import app.action.StartupTask;
import app.core.AppLog;
import app.editor3.DispatchRunnable;

/**
 * Dispatches tasks to switchable executors, optionally passing first through
 * each configured executor in turn.
 */
public class TaskScheduler {
  /**
   * Each SwitchableExecutor's constructor appends here, and chains visit targets in this order,
   * skipping unset ones.
   */
  private static final ArrayList<SwitchableExecutor> executors = new ArrayList<>();
  /**
   * Fallback for switchable executors without a target, and the executor of runChain's final hop.
   */
  public static TaskExecutor defaultExecutor;
  public static TaskExecutor currentExecutor;
  public static final SwitchableExecutor uiQueue = new SwitchableExecutor();
  public static final SwitchableExecutor renderQueue = new SwitchableExecutor();

  /**
   * With no currentExecutor set, the task is only logged and never queued.
   */
  public static void dispatch(PrioritizedTask task) {
    if (currentExecutor != null) {
      currentExecutor.accept(task);
    }
    else {
      AppLog.logError("No consumer for task.");
    }
  }

  /**
   * Example: with only uiQueue, unset, and renderQueue, targeted at R, registered, the chain is R
   * then defaultExecutor, and r runs in a DispatchRunnable when the defaultExecutor hop runs.
   */
  public static void runChain(Runnable r) {
    final List<TaskExecutor> chain =
        executors.stream()
            .map(e -> e.target)
            .filter(Objects::nonNull)
            .collect(Collectors.toList());
    chain.add(defaultExecutor);
    List<ChainedTask> chained = chain.stream().map(ChainedTask::new).collect(Collectors.toList());

    // Link chain elements
    ChainedTask previous = null;
    for (ChainedTask t : chained) {
      if (previous != null) {
        previous.next = t;
      }
      previous = t;
    }

    chained.get(chained.size() - 1).onDone = new DispatchRunnable(r, 2);

    ChainedTask root = chained.get(0);
    root.consumer.accept(root);
  }

  /**
   * Unlike runChain, it dispatches directly when no switchable executor exists, and its final hop
   * runs on currentExecutor with the task wrapped in a StartupTask.
   */
  public static void schedule(PrioritizedTask task) {
    if (executors.isEmpty()) {
      dispatch(task);
      return;
    }
    // If executors exist but none has a target, this list is empty and the chain is the final hop
    // alone.
    final List<ChainedTask> chain =
        executors.stream()
            .map(new TaskUnwrapper())
            .filter(Objects::nonNull)
            .collect(Collectors.toList())
            .stream()
            .map(ChainedTask::new)
            .collect(Collectors.toList());
    ChainedTask finalTask = new ChainedTask(currentExecutor);
    finalTask.onDone = new StartupTask(task, 2);
    chain.add(finalTask);

    // Link chain elements
    ChainedTask previous = null;
    for (ChainedTask t : chain) {
      if (previous != null) {
        previous.next = t;
      }
      previous = t;
    }

    // Start executing chain at root
    ChainedTask root = chain.get(0);
    root.consumer.accept(root);
  }

  /**
   * A hop's run passes the next hop to that hop's executor before running onDone, then clears
   * onDone so a repeated run does not repeat the work.
   */
  public static final class ChainedTask implements PrioritizedTask {
    private final Consumer<PrioritizedTask> consumer;
    private ChainedTask next;
    private Runnable onDone;

    public ChainedTask(Consumer<PrioritizedTask> consumer) {
      this.consumer = consumer;
    }

    @Override
    public void run() {
      if (next != null) {
        next.consumer.accept(next);
      }
      if (onDone != null) {
        onDone.run();
        onDone = null;
      }
    }

    /**
     * True, so a stopping TaskLoop still passes the chain along instead of dropping a hop.
     */
    @Override
    public boolean runsWhenCancelled() {
      return true;
    }
  }
    /**
     * Task executor that defers work to an Executor implementation configured
     * after this instance is created
     */
  public static final class SwitchableExecutor implements TaskExecutor {
    public TaskExecutor target;

    SwitchableExecutor() {
      executors.add(this);
    }

    @Override
    public boolean isOnThread() {
      return (target == null) ? defaultExecutor.isOnThread() :
          target.isOnThread();
    }

    @Override
    public void accept(PrioritizedTask task) {
      if (target == null) {
        defaultExecutor.accept(task);
      }
      else {
        target.accept(task);
      }
    }

    @Override
    public void runOrPost(Runnable runnable) {
      if (target == null) {
        defaultExecutor.runOrPost(runnable);
      }
      else {
        target.runOrPost(runnable);
      }
    }

    /**
     * Queues a task at its current priority, once. Only a TaskRunner target holds a queue;
     * other targets run tasks in the order posted.
     */
    public void reschedule(PrioritizedTask task) {
      TaskExecutor executor = (target == null) ? defaultExecutor : target;
      if (executor instanceof TaskRunner) {
        ((TaskRunner) executor).reschedule(task);
      } else {
        executor.accept(task);
      }
    }
  }
}
