/*
 * Gives one shared cancel path for a PDF import: it marks the running PdfImportTask as cancelled,
 * then closes that import's progress dialog.
 */
package app.editor2;

import androidx.appcompat.app.AlertDialog;

import app.export.PdfImportTask;
import app.util.callback.VoidCallback;

public final class DismissAction implements VoidCallback {
    public final PdfImportTask action;
    public final AlertDialog dialog;

    public DismissAction(PdfImportTask action, AlertDialog dialog) {
        this.action = action;
        this.dialog = dialog;
    }

    /**
     * The task's flag is set before the dialog closes. Both the Cancel button and the dialog's own
     * cancel listener call this method.
     */
    @Override public final void call() {
        action.cancelled = true;
        dialog.dismiss();
    }
}
