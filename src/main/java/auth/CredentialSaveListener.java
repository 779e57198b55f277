/*
 * Like AuthCompleteListener, posts a task's outcome to the AuthViewModel. On success it also fills
 * the profile's name and picture URI from the stored Credential, alongside the uid result and the
 * email. On failure it posts the task's exception.
 */
package auth;

import android.net.Uri;

import app.auth.ResultViewModel;
import app.auth.model.Outcome;
import app.auth.model.UserProfile;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class CredentialSaveListener implements OnCompleteListener {
    public final AuthViewModel viewModel;
    public final String email;
    public final Credential credential;
    @Override
    public final void onComplete(Task t) {
        String provider = email;
        ResultViewModel viewModel2 = viewModel;
        if(t.isSuccessful()) {
            // The result is cast to String and used as the uid.
            String uid = (String) t.getResult();
            // The credential is read only on success, at completion time.
            String name = credential.getName();
            Uri uri = credential.getProfilePictureUri();
            viewModel2.postResult(Outcome.success(new UserProfile(uid, provider, null, name, uri)));
        } else {
            viewModel2.postResult(Outcome.failure(t.getException()));
        }
    }

    public CredentialSaveListener(AuthViewModel viewModel2, String s, Credential credential1) {
        this.viewModel = viewModel2;
        this.email = s;
        this.credential = credential1;
    }
}
