/*
 * Turns a finished task into a posted result on the AuthViewModel. On success, the task's String
 * result becomes the uid of a UserProfile together with the stored email, with the other profile
 * fields null. On failure, the task's exception is posted as a failure outcome.
 */
package auth;

import app.auth.ResultViewModel;
import app.auth.model.Outcome;
import app.auth.model.UserProfile;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class AuthCompleteListener implements OnCompleteListener {
    public final AuthViewModel viewModel;
    public final String email;
    @Override
    public final void onComplete(Task task) {
        String provider = email;
        ResultViewModel resultViewModel = viewModel;
        if(task.isSuccessful()) {
            // The cast requires the task to yield a String; any other type throws
            // ClassCastException.
            String uid = (String) task.getResult();
            resultViewModel.postResult(Outcome.success(new UserProfile(uid, provider, null, null, null)));
        } else {
            resultViewModel.postResult(Outcome.failure(task.getException()));
        }
    }

    public AuthCompleteListener(AuthViewModel viewModel2, String email) {
        this.viewModel = viewModel2;
        this.email = email;
    }
}
