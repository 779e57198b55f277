/*
 * Runnable that starts a piece of work in the foreground and settles a future with the outcome.
 * Unless the future's field c holds an AbstractFuture.b_2, it looks up the work's state by UUID.
 * It then calls startForeground on the processor with the given ForegroundInfo and starts the
 * matching service intent. Any throwable, including a failed state check, is passed to
 * resultFuture.i instead of resultFuture.h.
 */
package app.work.progress;

import android.content.Context;

import androidx.work.ForegroundInfo;
import androidx.work.WorkInfo;
import androidx.work.impl.utils.futures.AbstractFuture;
import androidx.work.impl.utils.futures.SettableFuture;

import java.util.UUID;

import model.WorkSpecDaoImpl;
import processor.ForegroundTaskExecutor;

public final class ForegroundRunnable implements Runnable {
    public final Context context;
    public final ForegroundInfo foregroundInfo;
    public final ForegroundUpdater foregroundUpdater;
    public final SettableFuture resultFuture;
    public final UUID workId;

    public ForegroundRunnable(ForegroundUpdater foregroundUpdater, SettableFuture settableFuture, UUID uuid, ForegroundInfo foregroundInfo, Context context) {
        this.foregroundUpdater = foregroundUpdater;
        this.resultFuture = settableFuture;
        this.workId = uuid;
        this.foregroundInfo = foregroundInfo;
        this.context = context;
    }

    @Override
    public final void run() {
        try {
            boolean cancelled = this.resultFuture.c instanceof AbstractFuture.b_2;
            if (!cancelled) {
                String uuid = this.workId.toString();
                ForegroundUpdater foregroundUpdater = this.foregroundUpdater;
                WorkInfo.State state = ((WorkSpecDaoImpl) foregroundUpdater.workSpecDao).getState(uuid);
                // A null state, or one for which state.a() is true, throws; the catch below routes
                // that exception to the future.
                if (state != null && !state.a()) {
                    ((ForegroundTaskExecutor) foregroundUpdater.foregroundProcessor).startForeground(uuid, this.foregroundInfo);
                    this.context.startService(androidx.work.impl.foreground.a_2.a(this.context, uuid, this.foregroundInfo));
                } else {
                    throw new IllegalStateException("Calls to setForegroundAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result.");
                }
            }
            this.resultFuture.h(null);
        } catch (Throwable throwable) {
            this.resultFuture.i(throwable);
        }
    }
}
