package app.auth3;

import android.app.Application;
import android.text.TextUtils;

import com.firebase.ui.auth.FirebaseUiException;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;

import h2.a_2;
import h2.h_2;

public final class LinkProviderHandler extends k2.e_2 {
  public AuthCredential pendingCredential;
  public String expectedEmail;
  
  public LinkProviderHandler(Application application) {
    super(application);
  }

  public final void onLinkResult(z1.c_2 response) {
    if (!response.f()) {
      f(a2.d_2.a(response.i));
      return;
    }

    String providerType = response.e();
    // Password and phone responses throw instead of reporting through f, so passing them is a
    // programming error.
    boolean passwordOrPhone = TextUtils.equals(providerType, "password")
        || TextUtils.equals(providerType, "phone");
    if (passwordOrPhone) {
      throw new IllegalStateException(
            "This handler cannot be used to link email or phone providers.");
    }

    String expectedEmail = this.expectedEmail;
    // A differing email fails with code 6; a null expectedEmail skips the check.
    if (expectedEmail != null && !expectedEmail.equals(response.c()))  {
      f(a2.d_2.a(
        new FirebaseUiException(6)));
      return;
    }

    // Reached only once the response passes every check above.
    f(a2.d_2.b());

    // Direct linking needs a pending credential and a signed-in, non-anonymous user; otherwise the
    // flow signs in below.
    if (z1.b_2.c.contains(response.e())
        && pendingCredential != null
        && i.getCurrentUser() != null
        && !i.getCurrentUser().isAnonymous()) {
        i.getCurrentUser()
                .linkWithCredential(pendingCredential)
                .addOnSuccessListener(authResult -> i(response, authResult))
                .addOnFailureListener(new PageGroupListener());
        return;
    }
    a_2 helper = a_2.b();
    AuthCredential credential = h_2.b(response);
    FirebaseAuth auth = i;
    a2.b_2 flowParams = f;
    if (a_2.a(auth, flowParams)) {
      // Without a pending credential the response's own credential goes straight to h.
      if (pendingCredential == null) {
        h(credential);
      } else {
        helper.d(
            credential
        , pendingCredential
        , f)
        .addOnSuccessListener(
          new PendingSignInCallback(this, credential))
        .addOnFailureListener(
          new ResolvingCallback(this));
      }
    } else {
      i.signInWithCredential(credential)
        .continueWithTask(
          new z1.e_2(this, 2))
      .addOnCompleteListener(
        new FontMenuListener(this, response));
    }
  }
}
