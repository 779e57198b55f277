/*
 * One owner object serves three callbacks, each casting it differently. As a success listener it
 * turns an AuthResult into an IdpResponse and reports the upgrade to a SignInViewModel. As a
 * critical section it runs an EventStore cleanup. As a deferred handler it passes the provider to
 * a Crashlytics proxy.
 */
package app.signin;

import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

import model.UserInfo;
import response.IdpResponse;

public final class ProviderResultCallback implements OnSuccessListener, SynchronizationGuard.CriticalSection,
		Deferred.DeferredHandler
{
	public final Object owner;

	@Override public void onSuccess(Object result) {
		SignInViewModel viewModel = (SignInViewModel) this.owner;
		AuthResult authResult = (AuthResult) result;
		// Calling getClass() makes a null owner fail here with a NullPointerException before the
		// result is read.
		viewModel.getClass();
		String authProvider = authResult.getCredential().getProvider();
		String userEmail = authResult.getUser().getEmail();
		// Only the provider id from the credential and the user's email are taken; the other three
		// fields are null.
		UserInfo userInfo = new UserInfo(authProvider, userEmail, null, null, null);
		IdpResponse idpResponse = new IdpResponse.Builder(userInfo).build();
		viewModel.onUpgradeSucceeded(idpResponse, authResult);
	}

	public ProviderResultCallback(Object object) {
		this.owner = object;
	}

	@Override public Object execute() {
		// Whatever cleanUp returns becomes the result of the critical section.
		return ((EventStore) this.owner).cleanUp();
	}

	@Override public void handle(Provider provider) {
		// Passes the provider, together with the owner proxy, to the proxy's static a.
		CrashlyticsNativeComponentDeferredProxy.a((CrashlyticsNativeComponentDeferredProxy) this.owner, provider);
	}
}
