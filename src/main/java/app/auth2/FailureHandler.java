/*
 * Turns a failed Play services task into a failure Result and posts it to the sign-in view model
 * given at construction.
 */
package app.auth2;

import app.result.Result;

import com.google.android.gms.tasks.OnFailureListener;

public final class FailureHandler implements OnFailureListener {
    @Override public final void onFailure(Exception raw) {
        Result result = Result.failure(raw);
        model.postResult(result);
    }

    public final SignInViewModel model;

    public FailureHandler(SignInViewModel model) {
        this.model = model;
    }
}
