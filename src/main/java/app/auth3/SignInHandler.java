/*
 * Subclasses SocialProviderResponseHandler to reach two superclass members: f publishes a sign-in
 * Resource through setResult, and startSignIn starts the welcome-back linking flow.
 */
package app.auth3;

import android.app.Application;

import com.firebase.ui.auth.IdpResponse;
import com.firebase.ui.auth.data.model.Resource;
import com.firebase.ui.auth.viewmodel.idp.SocialProviderResponseHandler;

/**
 * FirebaseUI's SocialProviderResponseHandler, with the result setter and the welcome-back flow
 * open to the listeners of its sign-in flow (SignInProvidersListener).
 */
public final class SignInHandler extends SocialProviderResponseHandler {
    public SignInHandler(Application application) {
        super(application);
    }

    public void f(Resource<IdpResponse> result) {
        setResult(result);
    }

    public void startSignIn(IdpResponse response, String provider) {
        // The superclass method takes the provider first and the response second, the reverse of
        // this method's order.
        startWelcomeBackFlowForLinking(provider, response);
    }
}
