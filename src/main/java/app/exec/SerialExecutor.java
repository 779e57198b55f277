/*
 * Runs named tasks one at a time on the thread of a given Looper. enqueue and finish hop to that
 * thread by posting themselves when called elsewhere; on it, a new task starts at once when idle
 * or joins a FIFO queue. An ordered task occupies current until it calls complete, which clears it
 * and starts the next queued task, while an unordered task starts and leaves the queue free to
 * move on.
 */
package app.exec;

import android.os.Handler;
import android.os.Looper;
import app.core.AppLog;
import app.util.callback.VoidCallback;

import java.util.ArrayDeque;

public final class SerialExecutor {
    public final ArrayDeque queue = new ArrayDeque();
    public final Handler handler;
    public QueuedTask current;

    public SerialExecutor(Looper looper) {
        this.handler = new Handler(looper);
    }

    public final synchronized void enqueue(String name, TaskCallback callback, boolean ordered) {
        // A thread with no Looper, or a different one, gets the same call replayed on the
        // handler's thread and returns at once.
        VoidCallback task = () -> enqueue(name, callback, ordered);
        Looper looper = Looper.myLooper();
        Handler handler = this.handler;
        boolean posted;
        // Re-run on the handler's thread when called from another thread
        if (looper != null && looper.equals(handler.getLooper())) {
            posted = false;
        } else {
            handler.post(task);
            posted = true;
        }

        if (posted) {
            return;
        }

        QueuedTask queued = new QueuedTask(name, callback, ordered);
        // Otherwise the task joins the tail and processNext starts the head only if nothing is
        // current, so tasks start in arrival order.
        if (this.queue.isEmpty() && this.current == null) {
            this.start(queued);
        } else {
            this.queue.add(queued);
            this.processNext(false);
        }
    }

    public final synchronized void finish(QueuedTask task) {
        VoidCallback retry = () -> finish(task);
        Looper looper = Looper.myLooper();
        Handler handler = this.handler;
        boolean posted;
        if (looper != null && looper.equals(handler.getLooper())) {
            posted = false;
        } else {
            handler.post(retry);
            posted = true;
        }

        if (posted) {
            return;
        }

        QueuedTask running = this.current;
        // A stale task that is no longer current leaves current untouched, but the queue is still
        // advanced.
        if (running == task) {
            String name = running.name;
            String tag = AppLog.TAG;
            this.current = null;
        }

        this.processNext(true);
    }

    public final synchronized void start(QueuedTask task) {
        // An unordered task never becomes current, so it does not hold back the next queued entry.
        if (task.ordered) {
            this.current = task;
            String tag = AppLog.TAG;
        }

        TaskCallback callback = task.callback;
        // Clearing callback before running it means each task executes at most once even if
        // started twice.
        task.callback = null;
        if (callback != null) {
            callback.execute(task);
        }
    }

    public final synchronized void processNext(boolean afterCompletion) {
        // A completed current stops blocking the queue even before its own finish call has run.
        if (this.current != null && this.current.completed) {
            this.current = null;
        }

        if (this.current == null) {
            QueuedTask task;
            // Skip finished entries; stop once the queue is drained
            for (task = (QueuedTask) this.queue.poll(); task == null || task.completed; task = (QueuedTask) this.queue.poll()) {
                // Null or completed entries are dropped; the method returns as soon as the queue
                // holds nothing more.
                if (this.queue.isEmpty()) {
                    return;
                }
            }

            if (afterCompletion) {
                String tag = AppLog.TAG;
            }

            this.start(task);
        }

    }

    public interface TaskCallback {
        void execute(QueuedTask task);
    }

    public interface BlockingTask extends TaskCallback {
        void runTask();

        @Override
        default void execute(QueuedTask task) {
            // Completes right after runTask returns, so the body must finish its work
            // synchronously.
            this.runTask();
            task.complete();
        }
    }

    public final class QueuedTask {
        public final String name;
        public TaskCallback callback;
        public final boolean ordered;
        public boolean completed = false;

        public QueuedTask(String name, TaskCallback callback, boolean ordered) {
            this.name = name;
            this.callback = callback;
            this.ordered = ordered;
        }

        public final void complete() {
            this.completed = true;
            SerialExecutor.this.finish(this);
        }

        @Override
        public final void finalize() throws Throwable {
            super.finalize();
            // An ordered task that never completes keeps current set and stalls every later task;
            // such tasks are logged when collected.
            if (!this.completed) {
                AppLog.reportNonFatal("Exec garbage collected but not completed!");
            }
        }
    }
}
