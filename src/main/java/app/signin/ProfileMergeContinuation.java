/*
 * After a sign-in, this continuation fills in a Firebase user's missing display name or photo from
 * the provider response. It then passes the original AuthResult on to the rest of the chain.
 */
package app.signin;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserProfileChangeRequest;

import helper.ErrorLogger;
import model.UserInfo;
import response.IdpResponse;

public final class ProfileMergeContinuation implements Continuation<AuthResult, Task<AuthResult>> {
	public final IdpResponse flow;

	public ProfileMergeContinuation(IdpResponse idpResponse) {
		this.flow = idpResponse;
	}

	@Override public Task<AuthResult> then(@NonNull Task<AuthResult> authResultTask) {
		AuthResult r = authResultTask.getResult();
		FirebaseUser user = r.getUser();
		String name = user.getDisplayName();
		Uri photoUri = user.getPhotoUrl();
		// When both are already present, no profile update is sent and the result passes through
		// unchanged.
		if (!TextUtils.isEmpty(name) && photoUri != null) return Tasks.forResult(r);

		// fill in whatever the signed-in user is missing from the provider's data
		UserInfo userInfo = this.flow.userInfo;
		// Example: if the name is empty and a photo is set, the name becomes the provider's
		// defaultName, the photo is kept, and both go into the request.
		if (TextUtils.isEmpty(name)) name = userInfo.defaultName;
		if (photoUri == null) photoUri = userInfo.defaultPhoto;
		UserProfileChangeRequest request = new UserProfileChangeRequest.Builder()
				.setDisplayName(name)
				.setPhotoUri(photoUri)
				.build();

		// A failed update is only logged. CallbackAdapter.then ignores the update task, so the
		// chain yields the original result r either way.
		return user.updateProfile(request)
				.addOnFailureListener(new ErrorLogger("ProfileMerger", "Error updating profile"))
				.continueWithTask(new CallbackAdapter(r));
	}
}
