package app.drive;

import android.app.Activity;

import app.tasks.PrioritizedTask;

/**
 * Any result other than RESULT_OK, including cancellation, ends here without another sync attempt.
 */
public final class SignInRetryTask implements PrioritizedTask {

  public final int resultCode;

  public final DriveSync service;

  @Override
  public final void run() {
    DriveSync service = this.service;
    // Retry the sync once the user has resolved the authorization problem.
    if (this.resultCode == Activity.RESULT_OK) {
      service.syncRoot();
    }
  }

  public SignInRetryTask(DriveSync service, int resultCode) {
    this.service = service;
    this.resultCode = resultCode;
  }
}
