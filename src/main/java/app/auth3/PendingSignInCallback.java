/*
 * Serves two roles, depending on how it was built. As a blocking task it clears one loading key on
 * a CoreActivity. As a success listener it reports a merge failure on a LinkProviderHandler. The
 * two stored objects are cast to different types per role, so an instance works only in the role
 * it was built for.
 */
package app.auth3;

import app.exec.SerialExecutor;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.lanlario.lanlario.CoreActivity;

public final class PendingSignInCallback implements SerialExecutor.BlockingTask, 
  OnSuccessListener {
  public final Object target;
  public final Object value;
  
  public PendingSignInCallback(Object target, Object value) {
    this.target = target;
    this.value = value;
  }

  @Override
  public void runTask() {
    CoreActivity host = (CoreActivity) target;
    String key = (String) value;
    // The start screen opens only when this call removed the key and no keys remain; e.g. with
    // keys {a, b}, removing a leaves b, so nothing happens.
    if (host.loadingKeys.remove(key) && host.loadingKeys.isEmpty())
      host.popOrOpen("Start");
  }

  @Override
  public void onSuccess(Object arg) {
    LinkProviderHandler target1 = (LinkProviderHandler) target;
    AuthCredential credential = (AuthCredential) value;
    AuthResult result = (AuthResult) arg;
    // The auth result is not used; the stored credential goes to h, which reports it as a merge
    // failure.
    target1.h(credential);
  }
}
