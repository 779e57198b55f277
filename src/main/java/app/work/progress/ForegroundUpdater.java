/*
 * Holds the foreground processor, task executor and work spec DAO that ForegroundRunnable reads
 * when it runs. The DAO is fetched from the database once, in the constructor.
 */
package app.work.progress;

import androidx.work.Logger;
import androidx.work.impl.WorkDatabase;

import foreground.ForegroundProcessor;
import model.WorkSpecDao;
import taskexecutor.WorkTaskExecutor;

public final class ForegroundUpdater implements androidx.work.g {
    static {
        Logger.tagWithPrefix("WMFgUpdater");
    }

    public final ForegroundProcessor foregroundProcessor;
    public final WorkTaskExecutor taskExecutor;
    public final WorkSpecDao workSpecDao;

    public ForegroundUpdater(WorkDatabase workDatabase, ForegroundProcessor foregroundProcessor, WorkTaskExecutor taskExecutor) {
        this.foregroundProcessor = foregroundProcessor;
        this.taskExecutor = taskExecutor;
        this.workSpecDao = workDatabase.n();
    }
}
