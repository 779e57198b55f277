/*
 * Forwards a dialog cancel event to a cancel-and-dismiss action, so cancelling the progress dialog
 * also cancels the PDF export task.
 */
package app.export.ui;

import android.content.DialogInterface;

import app.util.callback.VoidCallback;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {

    public final VoidCallback callback;

    public DialogCancelListener(CancelAndDismissAction callback) {
        this.callback = callback;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        callback.call();
    }
}
