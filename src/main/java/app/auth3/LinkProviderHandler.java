/*
 * A sign-in view model that checks a provider's response and then signs in or links accounts,
 * publishing each outcome through setResult. The public fields pendingCredential and expectedEmail
 * are read when onLinkResult runs. A pending credential is linked onto whichever user ends up
 * signed in, and expectedEmail limits which account may answer. The asynchronous branches finish
 * in listener classes, which reach setResult, handleMergeFailure and handleSuccess through f, h
 * and i.
 */
package app.auth3;

import android.app.Application;
import android.text.TextUtils;

import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.FirebaseUiException;
import com.firebase.ui.auth.IdpResponse;
import com.firebase.ui.auth.data.model.FlowParameters;
import com.firebase.ui.auth.data.model.Resource;
import com.firebase.ui.auth.util.data.AuthOperationManager;
import com.firebase.ui.auth.util.data.ProviderUtils;
import com.firebase.ui.auth.viewmodel.SignInViewModelBase;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;


public final class LinkProviderHandler extends SignInViewModelBase {
  public AuthCredential pendingCredential;
  public String expectedEmail;
  
  public LinkProviderHandler(Application application) {
    super(application);
  }

  public final void onLinkResult(IdpResponse response) {
    // A failed provider response is forwarded as is, before any check on provider type.
    if (!response.isSuccessful()) {
      setResult(Resource.<IdpResponse>forFailure(response.getError()));
      return;
    }

    String providerType = response.getProviderType();
    // Password and phone responses throw instead of producing a failed result, so a caller that
    // routes them here crashes.
    boolean passwordOrPhone = TextUtils.equals(providerType, "password")
        || TextUtils.equals(providerType, "phone");
    if (passwordOrPhone) {
      throw new IllegalStateException(
            "This handler cannot be used to link email or phone providers.");
    }

    String expectedEmail = this.expectedEmail;
    // With expectedEmail set, a response for another address, or one with a null email, fails with
    // code 6; a null expectedEmail accepts any email.
    if (expectedEmail != null && !expectedEmail.equals(response.getEmail()))  {
      setResult(Resource.<IdpResponse>forFailure(
        new FirebaseUiException(6)));
      return;
    }

    // Loading is published only after all checks pass, so rejected responses never show a loading
    // state.
    setResult(Resource.<IdpResponse>forLoading());

    // For a social provider with a non-anonymous user already signed in, only the pending
    // credential is linked onto that user; the provider's own credential is not used in this
    // branch.
    if (AuthUI.SOCIAL_PROVIDERS.contains(response.getProviderType())
        && pendingCredential != null
        && getAuth().getCurrentUser() != null
        && !getAuth().getCurrentUser().isAnonymous()) {
        getAuth().getCurrentUser()
                .linkWithCredential(pendingCredential)
                .addOnSuccessListener(authResult -> handleSuccess(response, authResult))
                .addOnFailureListener(e -> setResult(Resource.<IdpResponse>forFailure(e)));
        return;
    }
    AuthOperationManager helper = AuthOperationManager.getInstance();
    AuthCredential credential = ProviderUtils.getAuthCredential(response);
    FirebaseAuth auth = getAuth();
    FlowParameters flowParams = getArguments();
    // When an anonymous user can be upgraded, the provider credential is reported as a merge
    // failure at once if nothing is pending. Otherwise it is linked with the pending credential
    // via safeLink. Success still ends in a merge failure through PendingSignInCallback and h, and
    // failure becomes a failed result through ResolvingCallback.
    if (helper.canUpgradeAnonymous(auth, flowParams)) {
      if (pendingCredential == null) {
        handleMergeFailure(credential);
      } else {
        helper.safeLink(
            credential
        , pendingCredential
        , flowParams)
        .addOnSuccessListener(
          new PendingSignInCallback(this, credential))
        .addOnFailureListener(
          new ResolvingCallback(this));
      }
    } else {
      // The provider credential signs in directly, then any pending credential is linked to the
      // new user; SyncProgressListener keeps the sign-in result if that link fails, and
      // FontMenuListener turns the final task into success or failure.
      auth.signInWithCredential(credential)
        .continueWithTask(task -> {
          // A pending credential is linked to the signed-in user; if that fails, the sign-in
          // result itself stands.
          AuthResult result = task.getResult();
          if (pendingCredential == null) return Tasks.forResult(result);
          return result.getUser().linkWithCredential(pendingCredential)
              .continueWith(new SyncProgressListener(result));
        })
      .addOnCompleteListener(
        new FontMenuListener(this, response));
    }
  }

  /** Sets the sign-in result; public for the role classes of this flow. */
  public final void f(Resource<IdpResponse> result) {
    setResult(result);
  }

  /** Reports the credential as an anonymous-upgrade merge failure. */
  public final void h(AuthCredential credential) {
    handleMergeFailure(credential);
  }

  /** Completes the sign-in with the linked result. */
  public final void i(IdpResponse response, AuthResult result) {
    handleSuccess(response, result);
  }
}
