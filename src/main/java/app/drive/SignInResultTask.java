/*
 * Turns a sign-in activity result into an account, or into null on any failure, and passes it to
 * the callback.
 */
package app.drive;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;

import app.tasks.PrioritizedTask;
import app.util.callback.Callback;

public final class SignInResultTask implements PrioritizedTask {

    public final int resultCode;
    public final Callback callback;
    public final Intent data;

    public SignInResultTask(int resultCode, Intent data, Callback callback) {
        this.resultCode = resultCode;
        this.callback = callback;
        this.data = data;
    }

    @Override
    public void run() {
        // A cancelled or failed activity reports null without reading the intent.
        if (resultCode != Activity.RESULT_OK) {
            callback.call(null);
            return;
        }

        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
        GoogleSignInAccount result;

        try {
            result = task.getResult();
        } catch (Exception exception) {
            result = null;
        }

        callback.call(result);
    }
}
