/*
 * Handles a click on an auth method button by first checking for a network. Without one it shows a
 * short no-internet snackbar over the activity's content view. With one it starts sign-in for the
 * configured provider through the view model, passing the activity's auth and the activity itself.
 * The activity, view model and provider are all fixed at construction.
 */
package app.auth.ui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import com.firebase.ui.auth.ui.idp.AuthMethodPickerActivity;
import com.google.android.material.snackbar.Snackbar;
import com.lanlario.lanlario.R;

import app.auth.ProviderViewModel;
import app.auth.config.AuthConfig;

/** Click listener for auth method buttons in the method picker. */
public final class SignInClickListener implements View.OnClickListener {

    public final AuthMethodPickerActivity activity;
    public final ProviderViewModel flowHelper;
    public final AuthConfig.ProviderConfig provider;

    public SignInClickListener(AuthMethodPickerActivity activity, ProviderViewModel flowHelper,
            AuthConfig.ProviderConfig provider) {
        this.activity = activity;
        this.flowHelper = flowHelper;
        this.provider = provider;
    }

    @Override
    public void onClick(View v) {
        // Check network connectivity inline
        ConnectivityManager cm =
                (ConnectivityManager) activity.getApplicationContext()
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The checks short-circuit: a null service or a null active network stops evaluation
        // before isConnectedOrConnecting is reached.
        boolean noNet = cm == null
                || cm.getActiveNetworkInfo() == null
                || !cm.getActiveNetworkInfo().isConnectedOrConnecting();
        if (noNet) {
            Snackbar.make(
                    activity.findViewById(android.R.id.content),
                    activity.getString(R.string.fui_no_internet),
                    Snackbar.LENGTH_SHORT).show();
        } else {
            // Only reached with a network, so a failed sign-in is never caused by being offline at
            // click time.
            flowHelper.startSignIn(
                    activity.s().auth, activity, provider.providerId);
        }
    }
}
