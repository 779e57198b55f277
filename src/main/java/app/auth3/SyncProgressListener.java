/*
 * Acts either as a sync progress listener that updates a SyncService notification, or as a
 * continuation that keeps a stored AuthResult when a later task fails; the stored object is cast
 * to whichever type the role needs.
 */
package app.auth3;

import android.app.NotificationManager;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.lanlario.lanlario.data.sync.SyncEngine;
import com.lanlario.lanlario.data.sync.SyncService;

import notifications.NotificationBuilder;

public final class SyncProgressListener implements SyncEngine.ProgressListener, 
  Continuation {
  public final Object service;

  public SyncProgressListener(Object service) {
    this.service = service;
  }

  @Override
  public void onProgress(int processed, int total) {
    SyncService target = (SyncService) service;
    NotificationManager nm = target.notificationManager;
    NotificationBuilder nb = target.notificationBuilder;
    // Progress is shown only when the service has both a manager and a builder, otherwise the
    // update is dropped. The same id each time replaces one notification; e.g. 30 of 120 shows a
    // determinate bar a quarter full.
    if (nm != null && nb != null) {
      nb.progressMax = total;
      nb.progress = processed;
      nb.progressIndeterminate = false;
      nm.notify(138428, nb.build());
    }
  }

  @Override
  public Object then(Task task) {
    AuthResult user1 = (AuthResult) service;
    // A failed link still yields the earlier sign-in result, so the chain succeeds; a successful
    // link returns its own result instead.
    return task.isSuccessful() ? 
      (AuthResult) task.getResult() : user1;
  }
}
