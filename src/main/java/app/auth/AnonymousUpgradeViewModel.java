package app.auth;

import android.app.Application;

import com.firebase.ui.auth.FirebaseAuthAnonymousUpgradeException;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import model.Resource;
import response.SignInResponse;

/**
 * ViewModel for sign in operations that can post anonymous upgrade failures.
 */
public abstract class AnonymousUpgradeViewModel extends AuthViewModel<SignInResponse> {

    public AnonymousUpgradeViewModel(Application application) {
        super(application);
    }

    /**
     * Posts an anonymous upgrade failure carrying the given credential.
     */
    public final void failUpgrade(AuthCredential credential) {
        SignInResponse.Builder builder = new SignInResponse.Builder();
        builder.credential = credential;
        SignInResponse response = builder.build();

        // The response rides inside the exception, so observers of the error result can read the
        // credential back.
        Exception e = new FirebaseAuthAnonymousUpgradeException(response);
        Resource<SignInResponse> result = Resource.error(e);
        postResult(result);
    }


    /**
     * Posts a successful copy of the response, marked with whether the user is new.
     *
     * @param in  successful response to copy
     * @param out result of the auth operation
     */
    public final void onUpgradeSucceeded(SignInResponse in, AuthResult out) {
        // Only successful responses may be copied. An error response throws here and nothing is
        // posted.
        if (!in.isSuccessful()) {
            throw new IllegalStateException("Cannot mutate an unsuccessful response.");
        }

        // The copy keeps every field of in and replaces only newUser.
        SignInResponse.Builder nextBuilder = new SignInResponse.Builder(in);
        nextBuilder.newUser = out.getAdditionalUserInfo().isNewUser();

        Resource<SignInResponse> nextResult = Resource.success(nextBuilder.build());
        postResult(nextResult);
    }
}
