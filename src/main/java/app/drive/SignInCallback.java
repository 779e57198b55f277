/*
 * Handles the sign-in result. With an account it builds a Drive client, stores a new DriveSync as
 * the provider's session and then notifies the caller; without one it only notifies.
 */
package app.drive;

import app.util.callback.Callback;
import app.util.callback.VoidCallback;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.api.services.drive.Drive;
import com.lanlario.lanlario.CoreActivity;

public final class SignInCallback implements Callback {

  public final CoreActivity activity;

  public final VoidCallback callback;

  public final GoogleDriveService provider;

  @Override
  public final void call(Object data) {
    GoogleSignInAccount account = (GoogleSignInAccount) data;
    GoogleDriveService provider = this.provider;
    VoidCallback callback = this.callback;
    // The callback runs in both cases, so the caller has to check the session itself to tell
    // success from cancellation.
    if (account == null) {
      callback.call();
    } else {
      Drive drive = GoogleDriveService.createDriveService(this.activity, account);
      provider.session = new DriveSync(provider, account, drive);
      callback.call();
    }
  }

  public SignInCallback(GoogleDriveService provider, VoidCallback callback, CoreActivity activity) {
    this.provider = provider;
    this.callback = callback;
    this.activity = activity;
  }
}
