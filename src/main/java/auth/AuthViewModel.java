/*
 * A result view model for UserProfile outcomes, posted to by the auth completion listeners.
 */
package auth;

import android.app.Application;

import app.auth.ApplicationResultViewModel;
import app.auth.model.UserProfile;

public final class AuthViewModel extends ApplicationResultViewModel<UserProfile> {
    public AuthViewModel(Application app) {

        super(app);
    }
}
