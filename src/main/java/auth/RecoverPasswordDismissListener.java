package auth;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.firebase.ui.auth.ui.email.RecoverPasswordActivity;

/// Reports an OK result to the recover password activity when its dialog is dismissed.
public final class RecoverPasswordDismissListener implements DialogInterface.OnDismissListener {
    public final RecoverPasswordActivity activity;
    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Fires on every dismissal, however it is triggered, so the activity always gets RESULT_OK
        // with an empty intent.
        activity.finish(Activity.RESULT_OK, new Intent());
    }
    public RecoverPasswordDismissListener(final RecoverPasswordActivity activity1) {
        activity = activity1;
    }
}
