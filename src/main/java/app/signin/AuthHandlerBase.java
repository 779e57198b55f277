/*
 * Abstract base for sign-in handlers that only passes the Application up to ProviderViewModel and
 * adds no state of its own.
 */
package app.signin;

import android.app.Application;

import androidx.annotation.NonNull;

import app.auth.ProviderViewModel;

public abstract class AuthHandlerBase<T> extends ProviderViewModel<T> {
	public AuthHandlerBase(@NonNull Application application) {
		super(application);
	}
}
