/*
 * Stand-in for Google Sign-In (play-services-auth), a sign-in service that can't run here. It
 * signs in as a local account: the account chooser (AccountChooserActivity) hands back the account
 * named by the app setting "google_account", and the signed-in account is remembered on the device
 * until signOut. Only the members the app calls.
 */
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    /** Key of the app setting that names the local account. */
    public static final String ACCOUNT_SETTING = "google_account";

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context, options);
    }

    /**
     * The name comes from this app's own preferences, kept until signOut, while the library asks
     * Google Play services for the last account.
     */
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        String name = state(context).getString("account", null);
        return name == null ? null : accountFor(name);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String name = data == null ? null : data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        if (name == null) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED)));
        }
        return Tasks.forResult(accountFor(name));
    }

    static GoogleSignInAccount accountFor(String name) {
        return GoogleSignInAccount.fromAccount(new Account(name, "com.google"));
    }

    /** Where the stand-in remembers the signed-in account. */
    static SharedPreferences state(Context context) {
        return context.getApplicationContext().getSharedPreferences("google_sign_in", Context.MODE_PRIVATE);
    }

    /** The local account's name from the app's settings, or null when none is set. */
    static String configuredAccount(Context context) {
        // This is the app's default preferences file, named by the package plus _preferences; an
        // unset or empty setting gives null.
        String name = context.getApplicationContext()
                .getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE)
                .getString(ACCOUNT_SETTING, "");
        return name.isEmpty() ? null : name;
    }
}
