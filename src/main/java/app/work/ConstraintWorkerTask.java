/*
 * Completes a constraint-tracking worker's future. Under the worker's lock it reports Retry when
 * the constraints have become unmet, and otherwise forwards the future of the delegated work.
 */
package app.work;

import androidx.work.ListenableWorker;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import com.google.common.util.concurrent.ListenableFuture;

public final class ConstraintWorkerTask implements Runnable {

  public final ConstraintTrackingWorker worker;

  public final ListenableFuture future;

  @Override
  public final void run() {
    // Holding mLock makes the flag check and the future update a single step with respect to other
    // code that synchronizes on the same lock.
    synchronized (this.worker.mLock) {
      if (this.worker.mAreConstraintsUnmet) {
        ConstraintTrackingWorker worker = this.worker;
        ListenableWorker.Result.Retry retry = new ListenableWorker.Result.Retry();
        worker.mFuture.set(retry);
      } else {
        this.worker.mFuture.setFuture(this.future);
      }
    }
  }

  public ConstraintWorkerTask(ConstraintTrackingWorker worker, ListenableFuture future) {
    this.worker = worker;
    this.future = future;
  }
}
