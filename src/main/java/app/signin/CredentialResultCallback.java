/*
 * Pairs a view model with one extra value and serves two sign-in outcomes. On failure it treats
 * the handler as a SignInViewModel and the payload as a stored Credential. It deletes that
 * credential when Firebase reports an invalid user or invalid credentials, then reports failure.
 * On success it treats them as an EmailLinkViewModel and an AccountHelper, calls
 * AccountHelper.reset, and reports an upgrade built from the signed-in user's profile.
 */
package app.signin;

import androidx.annotation.NonNull;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseAuthInvalidUserException;
import com.google.firebase.auth.FirebaseUser;

import app.auth.AnonymousUpgradeViewModel;
import credentials.CredentialsHelper;
import emaillink.EmailLinkViewModel;
import helper.AccountHelper;
import model.UserInfo;
import response.IdpResponse;

public final class CredentialResultCallback implements OnFailureListener, OnSuccessListener {
	public final AnonymousUpgradeViewModel handler;
	public final Object payload;

	/**
	 * Any other exception type leaves the credential in place, and notifyFailure runs in every
	 * case.
	 */
	@Override public void onFailure(@NonNull Exception exception) {
		SignInViewModel t = (SignInViewModel) this.handler;
		Credential credential = (Credential) this.payload;
		// a stored credential that no longer signs in is removed
		if (exception instanceof FirebaseAuthInvalidUserException || exception instanceof FirebaseAuthInvalidCredentialsException)
			CredentialsHelper.getClient(t.application).delete(credential);

		t.notifyFailure();
	}

	@Override public void onSuccess(@NonNull Object result) {
		EmailLinkViewModel t = (EmailLinkViewModel) this.handler;
		AccountHelper accountHelper = (AccountHelper) this.payload;
		AuthResult authResult = (AuthResult) result;
		// A null payload fails here with a NullPointerException; reset itself is static and does
		// not use the instance.
		accountHelper.getClass();
		AccountHelper.reset(t.application);
		FirebaseUser user = authResult.getUser();
		// The UserInfo records the provider as "emailLink" plus the user's email, display name and
		// photo; its third field stays null.
		UserInfo userInfo = new UserInfo("emailLink", user.getEmail(), null, user.getDisplayName(), user
				.getPhotoUrl());
		IdpResponse r = new IdpResponse.Builder(userInfo).build();
		t.onUpgradeSucceeded(r, authResult);
	}

	public CredentialResultCallback(AnonymousUpgradeViewModel abstractHandler, Object object) {
		this.handler = abstractHandler;
		this.payload = object;
	}
}
