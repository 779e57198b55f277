package app.auth2;

import android.app.Application;

import app.auth.AuthViewModel;

/**
 * Auth view model whose results carry a String, such as the email ResultHandler posts.
 */
public final class EmailViewModel extends AuthViewModel<String> {
    public EmailViewModel(Application app) {
        super(app);
    }
}
