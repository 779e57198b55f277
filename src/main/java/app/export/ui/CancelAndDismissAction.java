/*
 * Cancels a PDF export task and then dismisses its progress dialog; PdfExportDialogCallback wires
 * it to both the cancel button and dialog cancel.
 */
package app.export.ui;

import android.app.Dialog;

import app.export.PdfExportTask;

import app.util.callback.VoidCallback;

public final class CancelAndDismissAction implements VoidCallback {

    public final PdfExportTask task;
    public final Dialog dialog;

    public CancelAndDismissAction(PdfExportTask task, Dialog dialog) {
        this.task = task;
        this.dialog = dialog;
    }

    @Override
    public void call() {
        task.cancel();
        dialog.dismiss();
    }
}
