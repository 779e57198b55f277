/*
 * Activity-result listener for the authorization screen. It hands the result code to a
 * SignInRetryTask on the task scheduler, which re-runs syncRoot only on success.
 */
package app.drive;

import android.content.Intent;

import app.tasks.TaskScheduler;
import app.util.callback.ActivityResultListener;

public final class ResolutionCallback implements ActivityResultListener {

  public final DriveSync service;

  @Override
  public final void onActivityResult(int resultCode, Intent data) {
    DriveSync service = this.service;
    TaskScheduler.dispatch(new SignInRetryTask(service, resultCode));
  }

  public ResolutionCallback(DriveSync service) {
    this.service = service;
  }
}
