/*
 * Picks the next step from a list of provider names, with handler, params and credential fixed at
 * construction. The value from params.e() is looked up first, and the stored credential goes to
 * handler.h when it is found. An empty list fails with code 3. Any other list starts sign-in with
 * its first provider.
 */
package app.auth3;

import com.firebase.ui.auth.FirebaseUiException;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.AuthCredential;

import java.util.List;

public final class ProviderListListener implements OnSuccessListener {
  public final SignInHandler handler;
  public final z1.c_2 params;
  public final AuthCredential credential;

  public ProviderListListener(
  SignInHandler handler, z1.c_2 params, AuthCredential credential) {
    this.handler = handler;
    this.params = params;
    this.credential = credential;
  }
  
  @Override
  public void onSuccess(Object arg) {
    List<String> providers = (List) arg;
    SignInHandler target = handler;
    z1.c_2 params1 = params;
    
    // The contains check runs first, so a list holding that value never reaches the first-provider
    // fallback.
    if (providers.contains(params1.e())) {
      target.h(credential);
    } else if (providers.isEmpty()) {
      // No providers. Something went wrong.
      FirebaseUiException e = 
        new FirebaseUiException(3, "No supported providers.");
      target.f(a2.d_2.a(e));
    } else {
      // Only the first entry is used; e.g. ["a", "b"] starts sign-in with "a".
      target.startSignIn(params1, (String) providers.get(0));
    }
  }
}
