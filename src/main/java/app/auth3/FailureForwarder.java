package app.auth3;

import com.google.android.gms.tasks.OnFailureListener;

public final class FailureForwarder implements OnFailureListener {
  public final SignInHandler handler;

  public FailureForwarder(SignInHandler handler) {
    this.handler = handler;
  }

  /**
   * Every failure, whatever its type, is wrapped by a2.d_2.a and passed to the handler's f.
   */
  @Override public void onFailure(Exception e) {
    SignInHandler target = handler;
    
    a2.d_2 result = a2.d_2.a(e);
    target.f(result);
  }
}
