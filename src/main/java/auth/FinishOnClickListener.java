package auth;

import android.content.DialogInterface;

import com.firebase.ui.auth.ui.email.EmailLinkCatcherActivity;

/// Passes the stored result code to the activity when the dialog button is clicked.
public final class FinishOnClickListener implements DialogInterface.OnClickListener {
    public final EmailLinkCatcherActivity activity;
    /**
     * In the shown code this is the error code 7, 8 or 11, which the activity receives unchanged
     * as its result code.
     */
    public final int resultCode;
    @Override
    public final void onClick(DialogInterface dialog, int which) { activity.finish(resultCode, null); }
    public FinishOnClickListener(EmailLinkCatcherActivity email, final int to_return) {
        activity = email; resultCode = to_return;
    }
}
