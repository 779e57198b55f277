/*
 * Runs after a sign-in task and, when a credential was supplied, links it to the signed-in user
 * and chains a ProfileMergeContinuation that reports to the given listener. With no credential,
 * the sign-in result passes straight through as an already completed task. Callers that chain on
 * the returned task therefore get a task in both cases.
 */
package app.auth2;

import app.auth.link.LinkListener;
import app.log.FailureLogger;
import app.signin.ProfileMergeContinuation;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;

public final class LinkContinuation implements Continuation<AuthResult, Task<?>> {
    @Override public final Task<?> then(Task<AuthResult> resultTask) throws Exception {
        // getResult(Exception.class) rethrows the sign-in failure, so a failed sign-in fails the
        // continued task and no link is attempted.
        AuthResult result = resultTask.getResult(Exception.class);
        ProfileMergeContinuation continuation;
        Task<?> profileTask;

        if(credential == null) {
            // No credential to link. Return result directly.
            profileTask = Tasks.forResult(result);
        }
        else {
            continuation = new ProfileMergeContinuation(this.listener);
            // Link and merge failures are logged here, and the returned chain still fails, so
            // later listeners see them as well.
            profileTask = result.getUser()
                .linkWithCredential(this.credential)
                .continueWithTask(continuation)
                .addOnFailureListener(new FailureLogger("WBPasswordHandler", "linkWithCredential+merge failed."));
        }

        return profileTask;
    }

    public final AuthCredential credential;
    public final LinkListener listener;

    public LinkContinuation(AuthCredential credential, LinkListener listener) {
        this.credential = credential;
        this.listener = listener;
    }
}
