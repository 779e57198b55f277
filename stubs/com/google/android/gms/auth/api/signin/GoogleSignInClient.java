/*
 * Stand-in for Google Sign-In's client (play-services-auth): its sign-in intent opens the local
 * account chooser, and signOut forgets the signed-in account. See GoogleSignIn.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    public final Context context;
    public final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent(context, AccountChooserActivity.class);
    }

    /**
     * The returned task is already finished, while the library's finishes only once Google Play
     * services has signed out.
     */
    public Task<Void> signOut() {
        GoogleSignIn.state(context).edit().remove("account").apply();
        return Tasks.forResult(null);
    }
}
