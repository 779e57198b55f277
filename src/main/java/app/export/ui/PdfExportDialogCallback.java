/*
 * Starts a PDF export from the permission request callback: saves and reloads the data file, wires
 * cancellation, shows the dialog and schedules the task. Progress and results go to a
 * PdfExportCallback built on the same dialog views. The cancel button and a dialog cancel share
 * one CancelAndDismissAction, which calls cancel on the task and then dismisses the dialog.
 */
package app.export.ui;

import android.app.Dialog;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.core.AppLog;
import app.editor2.TaggedClickListener;
import app.export.PdfExportTask;
import app.imf.file.ImfDataFile;
import app.tasks.TaskScheduler;
import app.util.callback.Callback;

import com.lanlario.lanlario.CoreActivity;

import imf.file.ImfFile;

public final class PdfExportDialogCallback implements Callback {

    public final ImfDataFile dataFile;
    public final Dialog dialog;
    public final TextView statusView;
    public final ProgressBar progressBar;
    public final Button cancelButton;
    public final StartPage startPage;

    public PdfExportDialogCallback(StartPage startPage, ImfDataFile dataFile, AlertDialog dialog,
                                   TextView statusView, ProgressBar progressBar, Button cancelButton) {
        this.startPage = startPage;
        this.dataFile = dataFile;
        this.dialog = dialog;
        this.statusView = statusView;
        this.progressBar = progressBar;
        this.cancelButton = cancelButton;
    }

    /**
     * Passed to requestPermission by PdfExportClickListener; data is ignored. Saves the data file
     * before building the task from its loaded ImfFile; a file that can't be loaded shows the
     * failure.
     */
    @Override
    public void call(Object data) {
        AppLog.logInfo("Exporting as Pdf file.");
        dataFile.saveData();
        dataFile.loadData();
        ImfFile file = dataFile.imfFile;
        PdfExportCallback exportCallback = new PdfExportCallback(startPage, dialog, statusView, progressBar);
        if (file == null) {
            // The dialog is shown before onStart so anything onStart puts in it is visible.
            dialog.show();
            exportCallback.onStart();
            return;
        }
        CoreActivity activity = startPage.activity;
        PdfExportTask task = new PdfExportTask(activity, file, exportCallback);
        CancelAndDismissAction cancelAction = new CancelAndDismissAction(task, dialog);
        // Button clicks reach the same cancelAction through this listener.
        TaggedClickListener clickListener = new TaggedClickListener(cancelAction, 1);
        cancelButton.setOnClickListener(clickListener);
        dialog.setOnCancelListener(new DialogCancelListener(cancelAction));
        dialog.show();
        // Scheduled only after the dialog is shown and both cancel paths are wired, so progress
        // updates and cancellation have a dialog to act on.
        TaskScheduler.schedule(task);
    }
}
