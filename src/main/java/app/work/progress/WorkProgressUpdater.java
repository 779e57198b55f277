/*
 * Holds a work database and a task executor for progress updates; the constructor only stores
 * them, and TAG is built once from the class's prefix.
 */
package app.work.progress;

import androidx.work.Logger;
import androidx.work.impl.WorkDatabase;

import taskexecutor.WorkTaskExecutor;

public final class WorkProgressUpdater implements androidx.work.n_2 {
    public static final String TAG = Logger.tagWithPrefix("WorkProgressUpdater");
    public final WorkTaskExecutor taskExecutor;
    public final WorkDatabase workDatabase;

    public WorkProgressUpdater(WorkDatabase workDatabase, WorkTaskExecutor taskExecutor) {
        this.workDatabase = workDatabase;
        this.taskExecutor = taskExecutor;
    }
}
