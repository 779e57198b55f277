/*
 * View model for the editor built on AuthViewModel with NumberInputState, adding only a public
 * model field of that type.
 */
package app.viewmodel;

import android.app.Application;

import app.auth.AuthViewModel;

import state.NumberInputState;

public final class EditorViewModel extends AuthViewModel<NumberInputState> {

	public NumberInputState model;

	public EditorViewModel(Application application) {
		super(application);
	}

}
