/*
 * Runs phone sign-in by launching the phone activity for a result and turning that result into a
 * posted AuthResource. startSignIn has to run first, and onActivityResult acts only on the request
 * code it used.
 */
package app.signin;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.firebase.ui.auth.data.model.UserCancellationException;
import com.firebase.ui.auth.ui.phone.PhoneActivity;
import com.google.firebase.auth.FirebaseAuth;

import flow.AuthFlowActivity;
import model.AuthResource;
import model.FlowParameters;
import response.AuthProviders;
import response.IdpResponse;

public final class PhoneSignInHandler extends AuthHandlerBase<AuthProviders.PhoneProvider> {
	public PhoneSignInHandler(Application application) {
		super(application);
	}

	@Override public void startSignIn(FirebaseAuth firebaseAuth, AuthFlowActivity activity, String providerId) {
		FlowParameters flowParameters = activity.flowParameters();
		// The handler's arguments go to the phone activity as a bundle under "extra_params", next
		// to the flow parameters already in the intent.
		Bundle bundle = this.arguments.toBundle();
		// 107 is the request code checked again in onActivityResult
		activity.startActivityForResult(AuthFlowActivity.createIntent(activity, PhoneActivity.class,
				flowParameters).putExtra("extra_params", bundle), 107);
	}

	@Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results for any other request code are ignored and post nothing.
		if (requestCode == 107) {
			IdpResponse response = IdpResponse.fromResultIntent(data);
			// A null response is reported as a user cancellation failure, so observers still
			// receive an outcome.
			if (response == null)
				this.postResult(AuthResource.failure(new UserCancellationException()));
			else
				this.postResult(AuthResource.success(response));
		}
	}
}
