/*
 * Prioritized task that runs SyncService.startSync and then queues a follow-up on the service's
 * sync log. That follow-up is a SyncPostRunnable of kind 0 on success, or an s1_2 task when
 * startSync throws.
 */
package app.sync;

import androidx.appcompat.widget.s1_2;

import com.lanlario.lanlario.data.sync.SyncService;

import app.tasks.PrioritizedTask;
import app.tasks.RunnableTask;
import app.tasks.TaskRunner;

public final class SyncServiceRunnable implements PrioritizedTask {
    public final SyncService service;

    public SyncServiceRunnable(SyncService service)
    {
        this.service = service;
    }

    @Override
    public void run()
    {
        SyncService service = this.service;
        TaskRunner log = service.syncLog;

        try {
            service.startSync();
        } catch (Throwable e) {
            // On failure queue the error step instead of the follow-up step
            log.accept(new RunnableTask(new s1_2(service, 1), Integer.MAX_VALUE));
            // Rethrowing passes the failure to whatever runs this task and skips the success step
            // below.
            throw e;
        }

        log.accept(new RunnableTask(new SyncPostRunnable(service, 0), Integer.MAX_VALUE));
    }
}
