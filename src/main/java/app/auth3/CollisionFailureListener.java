/*
 * Handles a failed sign-in task by sorting its exception into three cases: an invalid or disabled
 * user, an account collision, or anything else. A collision with a known email starts a call on
 * h2.h_2. That call's result list goes to ProviderListListener and its failure goes to h_2, both
 * built on the same handler. The other cases wrap the exception and hand it straight to the
 * handler. The handler, params and credential are fixed at construction and read on each callback.
 */
package app.auth3;

import com.firebase.ui.auth.FirebaseUiException;
import com.firebase.ui.auth.util.FirebaseAuthError;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuthException;
import com.google.firebase.auth.FirebaseAuthInvalidUserException;
import com.google.firebase.auth.FirebaseAuthUserCollisionException;

import f2.h_2;

public final class CollisionFailureListener implements OnFailureListener {
  public final SignInHandler handler;
  public final z1.c_2 params;
  public final AuthCredential credential;

  public CollisionFailureListener(
  SignInHandler handler,
  z1.c_2 params,
  AuthCredential credential
  ) {
    this.handler = handler;
    this.params = params;
    this.credential = credential;
  }

  @Override public void onFailure(Exception e) {
    // Invalid-user exceptions are flagged first; the block below can also set the flag for other
    // auth exceptions.
    boolean invalidUser = e instanceof FirebaseAuthInvalidUserException;
    if (e instanceof FirebaseAuthException) {
      FirebaseAuthException fae = ((FirebaseAuthException) e);
      FirebaseAuthError error;
      try {
        String errorCode = fae.getErrorCode();
        // valueOf throws IllegalArgumentException for a code with no matching enum constant, so
        // such a code becomes ERROR_UNKNOWN instead of escaping the listener, and invalidUser
        // keeps its earlier value.
        error = FirebaseAuthError.valueOf(errorCode);
      } catch (IllegalArgumentException ex) {
        error = FirebaseAuthError.ERROR_UNKNOWN;
      }
      // A disabled account is reported the same way as an invalid user.
      if (error == FirebaseAuthError.ERROR_USER_DISABLED)
        invalidUser = true;
    }
    
    if (invalidUser) {
      // Both invalid-user cases are reported with FirebaseUiException code 12 in place of the
      // original exception.
      handler.f(
        a2.d_2.a(new FirebaseUiException(12))
      );
    } else if (e instanceof FirebaseAuthUserCollisionException) {
      z1.c_2 params1 = params;
      String email1 = params1.c();
      // Without an email the follow-up call cannot run, so the collision is passed on as a plain
      // failure.
      if (email1 != null) {
        h2.h_2
        .a(
          handler.i,
          handler.f,
          email1
        )
        .addOnSuccessListener(
          new ProviderListListener(
            handler, params1, credential
          ))
        .addOnFailureListener(
          new h_2(handler));
      } else {
        handler.f(a2.d_2.a(e));
      }
    } else {
      handler.f(a2.d_2.a(e));
    }
  }
}
