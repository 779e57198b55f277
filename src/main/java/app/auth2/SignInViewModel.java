/*
 * Extends FirebaseUI's sign-in view model so outside listeners can post results and route a saved
 * credential. Routing never signs in directly. Each branch posts a failure wrapping an
 * IntentRequiredException whose intent and request code name the next screen to start.
 */
package app.auth2;

import android.app.Application;
import android.text.TextUtils;

import com.firebase.ui.auth.IdpResponse;
import com.firebase.ui.auth.data.model.IntentRequiredException;
import com.firebase.ui.auth.data.model.Resource;
import com.firebase.ui.auth.data.model.User;
import com.firebase.ui.auth.ui.email.EmailActivity;
import com.firebase.ui.auth.ui.idp.AuthMethodPickerActivity;
import com.firebase.ui.auth.ui.idp.SingleSignInActivity;
import com.firebase.ui.auth.util.data.ProviderUtils;
import com.firebase.ui.auth.viewmodel.RequestCodes;
import com.firebase.ui.auth.viewmodel.SignInViewModelBase;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.firebase.auth.AuthResult;

/**
 * FirebaseUI's sign-in view model (SignInViewModelBase) with the steps its listeners call
 * (ImageStreamLoader, CallbackAdapter, TaskMenuCallback) open to them.
 */
public final class SignInViewModel extends SignInViewModelBase {
    public String pendingEmail;

    public SignInViewModel(Application app) {
        super(app);
    }

    /**
     * Opens the protected setResult to callers outside the class hierarchy, such as FailureHandler
     * and LinkCredentialListener.
     */
    public void postResult(Resource<IdpResponse> result) {
        setResult(result);
    }

    /**
     * Passes a finished upgrade to the base class's handleSuccess with both the provider response
     * and the Firebase result.
     */
    public void onUpgradeSucceeded(IdpResponse response, AuthResult result) {
        handleSuccess(response, result);
    }

    /** No saved credential to use: the user picks a provider. */
    public void notifyFailure() {
        // The picker intent is built from the application and the flow's current arguments, with
        // AUTH_PICKER_FLOW as the request code.
        setResult(Resource.<IdpResponse>forFailure(new IntentRequiredException(
                AuthMethodPickerActivity.createIntent(getApplication(), getArguments()),
                RequestCodes.AUTH_PICKER_FLOW)));
    }

    /**
     * A saved credential: an identity provider's account goes to that provider's sign-in, an
     * email account to the email flow.
     */
    public void onCredentialRetrieved(Credential credential) {
        String id = credential.getId();
        String accountType = credential.getAccountType();
        // The account type is checked first, so a credential with both an account type and an id
        // goes to the provider flow; TextUtils.isEmpty treats null like an empty string.
        if (!TextUtils.isEmpty(accountType)) {
            // The account type is mapped to a provider id and paired with the credential id to
            // prefill that provider's sign-in.
            User user = new User.Builder(ProviderUtils.accountTypeToProviderId(accountType), id).build();
            setResult(Resource.<IdpResponse>forFailure(new IntentRequiredException(
                    SingleSignInActivity.createIntent(getApplication(), getArguments(), user),
                    RequestCodes.PROVIDER_FLOW)));
        } else if (!TextUtils.isEmpty(id)) {
            // With no account type, the id is passed to the email flow as the address.
            setResult(Resource.<IdpResponse>forFailure(new IntentRequiredException(
                    EmailActivity.createIntent(getApplication(), getArguments(), id),
                    RequestCodes.EMAIL_FLOW)));
        } else {
            notifyFailure();
        }
    }
}
