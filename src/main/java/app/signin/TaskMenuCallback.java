/*
 * The owner and mode decide this callback's role. As a credential request listener it feeds a
 * retrieved credential to a SignInViewModel, or reports why the request failed. As a popup menu
 * listener, mode 1 edits a ColorSwatchButton. Any other mode stores a StartScreen sort choice and
 * refreshes the file list.
 */
package app.signin;

import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;

import com.firebase.ui.auth.data.model.PendingIntentRequiredException;
import com.google.android.gms.auth.api.credentials.CredentialRequestResponse;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.auth2.SignInViewModel;
import com.firebase.ui.auth.IdpResponse;
import com.firebase.ui.auth.data.model.Resource;
import app.color.picker.ColorSwatchButton;
import app.prefs.SelectionPref;
import app.prefs.AppPreferences;
import app.start.files.StartScreen;

public final class TaskMenuCallback implements OnCompleteListener<CredentialRequestResponse>, PopupMenu.OnMenuItemClickListener {
	/**
	 * 1 selects the color swatch menu and any other value selects the start screen sort menu;
	 * onComplete does not read it.
	 */
	public final int mode;
	public final Object owner;

	@Override
	public void onComplete(@NonNull Task<CredentialRequestResponse> task) {
		SignInViewModel viewModel = (SignInViewModel) this.owner;
		viewModel.getClass();

		// getResult(ApiException.class) rethrows a failed task's ApiException so the catch blocks
		// below can sort it.
		try { viewModel.onCredentialRetrieved(
				((CredentialRequestResponse) task.getResult(ApiException.class)).getCredential()
		); }
		catch (ResolvableApiException err) {
			// status 6: the user has to resolve the request through the given pending intent
			if (err.getStatusCode() != 6)
				viewModel.notifyFailure();
			else viewModel.postResult(Resource.<IdpResponse>forFailure(new PendingIntentRequiredException(
					err.getResolution(),
					101
            )));
		}
		catch (ApiException err) {
			// ResolvableApiException extends ApiException, so its catch has to come first; any
			// other API error just reports failure.
			viewModel.notifyFailure();
		}
	}

	@Override public boolean onMenuItemClick(MenuItem item) {
		switch (this.mode) {
			case 1:
				ColorSwatchButton swatchButton = (ColorSwatchButton) this.owner;
				// Menu items are matched by their visible title text.
				String title = item.getTitle().toString();
				switch (title) {
					case "Clear":
						// Clearing drops the palette color, and invalidate forces a redraw without
						// it.
						swatchButton.paletteColor = null;
						swatchButton.invalidate();
						return true;
					case "Replace":
						// Replace copies the current color of group2 into the swatch.
						swatchButton.setColor(swatchButton.group2.getColor());
						return true;
					default:
						// Any other title is consumed with no change.
						return true;
				}
			default:
				StartScreen screen = (StartScreen) this.owner;
				SelectionPref sortPref = StartScreen.sortModePref;
                String sortMode = item.getTitle().toString();
                // the chosen sort mode is stored by its index among the names
                for (int i=0; i<sortPref.names.length; ++i) {
                    if (sortPref.names[i].equals(sortMode)) {
                        // Example: if names were {"Name", "Date"} and "Date" was picked, 1 is
                        // saved under the pref's key. A title with no match saves nothing.
                        AppPreferences.prefs.edit().putInt(sortPref.key, i).apply();
                        break;
                    }
                }

				// The list is refreshed from the adapter's current files whether or not a value
				// was saved.
				screen.updateFiles(screen.adapter.files);
				return true;
		}
	}

	public TaskMenuCallback(Object object, int param) {
		this.mode = param;
		this.owner = object;
	}
}
