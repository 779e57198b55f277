/*
 * A click listener whose meaning depends on kind. Kind 0 casts second to a String and passes it to
 * j.g on first. Any other kind runs the VoidCallback in first when it is not null, then dismisses
 * the AlertDialog in second.
 */
package auth;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.util.callback.VoidCallback;

public final class DialogClickListener implements View.OnClickListener {
    public final Object first, second;
    public final int kind;

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0 -> {
                var activity = (com.firebase.ui.auth.ui.email.d_2) first;
                var email = (String) second;
                activity.j.g(email);
            }
            default -> {
                var callback = (VoidCallback) first;
                AlertDialog dialog = (AlertDialog) second;
                // A null callback still dismisses the dialog, so the button then only closes it.
                if (callback != null) callback.call();
                dialog.dismiss();
            }
        }
    }

    public DialogClickListener(final Object x, final Object y, final int kind1) {
        kind = kind1; first = x; second = y;
    }
}
