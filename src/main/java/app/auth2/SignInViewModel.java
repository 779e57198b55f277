package app.auth2;

import android.app.Application;

import app.auth.AnonymousUpgradeViewModel;

public final class SignInViewModel extends AnonymousUpgradeViewModel {
    /**
     * No initializer, so this stays null until something assigns it.
     */
    public String pendingEmail;

    public SignInViewModel(Application app) {
        super(app);
    }
}
