/*
 * Shows sync progress in the activity's status text as a whole percentage, and shows nothing once
 * a sync is cancelled.
 */
package com.lanlario.lanlario.data.sync;

import com.lanlario.lanlario.CoreActivity;

public final class SyncProgressReporter implements SyncManager.ProgressCallback {
  public final CoreActivity activity;

  public SyncProgressReporter(CoreActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onProgress(int completed, int total) {
    if (SyncManager.cancelled) return;
    // For example, 3 of 8 gives 37.5, shown as 38%. Clamping turns 5 of 0 (infinity) into 100.
    float progress = (float) completed / total * 100f;
    if (progress < 0) progress = 0;
    if (progress > 100) progress = 100;
    activity.setStatusText(Math.round(progress) + "% synced");
  }
}
