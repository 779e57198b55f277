/*
 * Wraps every failure it receives in a failed Resource and hands it to the sign-in handler, with
 * no filtering by exception type.
 */
package app.auth3;

import com.firebase.ui.auth.IdpResponse;
import com.firebase.ui.auth.data.model.Resource;
import com.google.android.gms.tasks.OnFailureListener;

public final class FailureForwarder implements OnFailureListener {
  public final SignInHandler handler;

  public FailureForwarder(SignInHandler handler) {
    this.handler = handler;
  }

  @Override public void onFailure(Exception e) {
    SignInHandler target = handler;
    
    Resource<IdpResponse> result = Resource.forFailure(e);
    target.f(result);
  }
}
