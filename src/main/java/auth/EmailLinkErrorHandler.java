/*
 * Routes the result of an email link sign-in to the catcher activity. Success turns the
 * SignInResponse into an intent and passes RESULT_OK with it to r. Failures branch on exception
 * type, and a FirebaseUiException branches further on its code: 7, 8 and 11 show a dialog, 6, 9
 * and 10 call the static v with a fixed number, and other codes lead to no call. Any other
 * exception type passes RESULT_CANCELED to r.
 */
package auth;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import app.auth.AuthResultCallback;
import app.auth.response.SignInResponse;
import app.auth.ui.HelperActivity;

import com.firebase.ui.auth.FirebaseAuthAnonymousUpgradeException;
import com.firebase.ui.auth.FirebaseUiException;
import com.firebase.ui.auth.data.model.UserCancellationException;
import com.firebase.ui.auth.ui.email.EmailLinkCatcherActivity;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.lanlario.lanlario.R;

/// Handles the outcome of signing in through an email link.
public final class EmailLinkErrorHandler extends AuthResultCallback {
    public final EmailLinkCatcherActivity activity;

    public EmailLinkErrorHandler(EmailLinkCatcherActivity activity1,final HelperActivity f) {
        super(f); activity = activity1;
    }

    @Override
    public final void onSuccess(final Object result) {
        Intent resultIntent = ((SignInResponse) result).toIntent();
        activity.r(Activity.RESULT_OK, resultIntent);
    }

    @Override
    public final void onFailure(final Exception e) {
        // A user cancellation passes RESULT_CANCELED with no data.
        if (e instanceof UserCancellationException) activity.r(Activity.RESULT_CANCELED, null);
        else if (e instanceof FirebaseAuthAnonymousUpgradeException) {
            SignInResponse response = ((FirebaseAuthAnonymousUpgradeException) e).a();
            // The result is still RESULT_CANCELED, but the response travels under
            // "extra_idp_response".
            Intent data = new Intent().putExtra("extra_idp_response", response);
            activity.r(Activity.RESULT_CANCELED, data);
        }
        else if (e instanceof FirebaseUiException) {
            int code = ((FirebaseUiException) e).a();
            // Codes 7, 8 and 11 each get a dialog; other codes fall to the branches below.
            if(code == 8 || code == 7 || code == 11) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                String title, message;
                // 11 and 7 have their own strings, so only 8 reaches the else branch and gets the
                // wrong-device texts.
                if(code == 11) {
                    title = activity.getString(R.string.fui_email_link_different_anonymous_user_header);
                    message = activity.getString(R.string.fui_email_link_different_anonymous_user_message);
                } else if(code == 7) {
                    title = activity.getString(R.string.fui_email_link_invalid_link_header);
                    message = activity.getString(R.string.fui_email_link_invalid_link_message);
                }
                else {
                    title = activity.getString(R.string.fui_email_link_wrong_device_header);
                    message = activity.getString(R.string.fui_email_link_wrong_device_message);
                }
                // The dismiss button's FinishOnClickListener holds the code and hands it to the
                // activity's finish when tapped.
                builder.setTitle(title).setMessage(message).setPositiveButton(R.string.fui_email_link_dismiss_button, new FinishOnClickListener(activity, code)).create().show();
            }
            else if(code == 9 || code == 6) EmailLinkCatcherActivity.v(activity, 115);
            else if(code == 10) EmailLinkCatcherActivity.v(activity, 116);
        }
        else if (e instanceof FirebaseAuthInvalidCredentialsException) { EmailLinkCatcherActivity.v(activity, 115); }
        else { activity.r(Activity.RESULT_CANCELED, SignInResponse.fromException(e)); }
    }
}
