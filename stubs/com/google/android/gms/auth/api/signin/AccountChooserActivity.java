/*
 * Stand-in for Google Sign-In's account chooser: it picks the local account named by the app
 * setting "google_account", remembers it as signed in and returns it; with no account set it
 * returns RESULT_CANCELED, as a dismissed chooser does. See GoogleSignIn.
 */
package com.google.android.gms.auth.api.signin;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public final class AccountChooserActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String name = GoogleSignIn.configuredAccount(this);
        if (name == null) {
            setResult(RESULT_CANCELED);
        } else {
            GoogleSignIn.state(this).edit().putString("account", name).apply();
            setResult(RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, name));
        }
        finish();
    }
}
