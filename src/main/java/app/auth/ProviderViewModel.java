package app.auth;

import android.app.Application;
import android.content.Intent;

import com.google.firebase.auth.FirebaseAuth;
import model.Resource;
import provider.SignInProvider;
import response.SignInResponse;

/**
 * Takes an input of type T and publishes Resource<SignInResponse>, the same result type
 * AnonymousUpgradeViewModel posts.
 */
public abstract class ProviderViewModel<T> extends ResultViewModel<T, Resource<SignInResponse>> {

    public ProviderViewModel(Application application) {
        super(application);
    }


    /**
     * Called when starting the sign in process.
     *
     * @param helper the {@link FirebaseAuth} instance to sign in with
     * @param p      the provider being signed into
     * @param email  an email address for the sign in
     */
    public abstract void startSignIn(FirebaseAuth helper, SignInProvider p,
                                     String email);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
}
