package app.auth;

import android.app.Application;

import com.google.android.gms.auth.api.credentials.CredentialsClient;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import credentials.CredentialsHelper;
import model.AuthConfig;
import model.Resource;

/**
 * A ViewModel for authentication-related operations, allowing access to instances of
 * {@link CredentialsClient} and {@link FirebaseAuth}.
 * <p>
 * This class initializes both inside {@link #onInit()} and makes them available to subclasses.
 *
 * @param <T> the type of result posted through {@link #results}
 */
public abstract class AuthViewModel<T> extends ResultViewModel<AuthConfig, Resource<T>> {

    /**
     * {@link FirebaseAuth} instance of the configured app.
     */
    public FirebaseAuth firebaseAuth;
    /**
     * {@link CredentialsClient} instance used for client-side credentials.
     */
    public CredentialsClient credentialsClient;

    public AuthViewModel(Application application) {
        super(application);
    }

    @Override
    public final void onInit() {
        // value is assigned by initOnce before onInit runs, so the AuthConfig passed there picks
        // the FirebaseApp by appName. getInstance throws if no app with that name was initialized.
        FirebaseApp app = FirebaseApp.getInstance(value.appName);

        firebaseAuth = FirebaseAuth.getInstance(app);

        credentialsClient = CredentialsHelper.getClient(d);
    }

    /**
     * Returns the current idp user
     */
    public final FirebaseUser currentUser() {
        // firebaseAuth is null until onInit has run. Returns null when no user is signed in.
        return firebaseAuth.getCurrentUser();
    }
}
