/*
 * Connects a dialog's cancel event to a callback; the import progress dialog uses it so that
 * cancelling stops the import the same way the Cancel button does.
 */
package app.editor2;

import android.content.DialogInterface;

import app.util.callback.VoidCallback;

/**
 * Each time the dialog is cancelled, it runs the stored callback, which is usually a
 * DismissAction.
 */
public final class CancelListener implements DialogInterface.OnCancelListener {
    public final VoidCallback cancelAction;

    public CancelListener(DismissAction dismissAction) {
        this.cancelAction = dismissAction;
    }

    @Override public final void onCancel(DialogInterface dialog) {
        cancelAction.call();
    }
}
