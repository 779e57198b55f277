/*
 * Receives the sign-in screen's activity result and hands it, with the callback, to a
 * SignInResultTask run through TaskScheduler.dispatch instead of handling it inline.
 */
package app.drive;

import android.content.Intent;

import app.tasks.TaskScheduler;
import app.util.callback.ActivityResultListener;
import app.util.callback.Callback;

public final class SignInIntentListener implements ActivityResultListener {

    public final Callback callback;

    public SignInIntentListener(SignInCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onActivityResult(int resultCode, Intent data) {
        TaskScheduler.dispatch(new SignInResultTask(resultCode, data, callback));
    }
}
