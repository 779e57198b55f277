/*
 * Reacts to a link-with-credential task for the sign-in view model: on success it hands the stored
 * credential to failUpgrade, and on failure it posts the task's exception as a failure Result.
 */
package app.auth2;

import app.result.Result;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;

public final class LinkCredentialListener implements OnCompleteListener {
    @Override public final void onComplete(Task task) {
        SignInViewModel model = this.viewModel;

        if(task.isSuccessful()) {
            model.failUpgrade(credential);
        }
        else {
            Result result = Result.failure(task.getException());
            model.postResult(result);
        }
    }

    public final SignInViewModel viewModel;
    public final AuthCredential credential;

    public LinkCredentialListener(SignInViewModel vm, AuthCredential c) {
        this.viewModel = vm;
        this.credential = c;
    }
}
