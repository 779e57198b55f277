/*
 * Starts a Lanlario export from the permission request callback: saves and reloads the data file,
 * wires cancellation, shows the dialog and schedules the task. Progress and results flow to an
 * ExportFileCallback, which updates the dialog on the UI thread. The cancel button and a dialog
 * cancel share one DialogDeferredAction of kind 0, which flags the task cancelled and dismisses
 * the dialog.
 */
package app.export.ui;

import android.app.Dialog;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.core.AppLog;
import app.export.LanlarioExportTask;
import app.imf.file.ImfDataFile;
import app.tasks.TaskScheduler;
import app.util.callback.Callback;

import com.lanlario.lanlario.CoreActivity;

import imf.file.ImfFile;

public final class LanlarioExportDialogCallback implements Callback {

    public final ImfDataFile dataFile;
    public final Dialog dialog;
    public final TextView statusView;
    public final ProgressBar progressBar;
    public final Button cancelButton;
    public final StartPage startPage;

    public LanlarioExportDialogCallback(StartPage startPage, ImfDataFile dataFile, AlertDialog dialog,
                                     TextView statusView, ProgressBar progressBar, Button cancelButton) {
        this.startPage = startPage;
        this.dataFile = dataFile;
        this.dialog = dialog;
        this.statusView = statusView;
        this.progressBar = progressBar;
        this.cancelButton = cancelButton;
    }

    /**
     * Passed to requestPermission by LanlarioExportClickListener; data is ignored. Saves the data
     * file before building the task from its loaded ImfFile; a file that can't be loaded shows the
     * failure.
     */
    @Override
    public void call(Object data) {
        AppLog.logInfo("Exporting as lanlario file.");
        dataFile.saveData();
        dataFile.loadData();
        ImfFile file = dataFile.imfFile;
        ExportFileCallback exportCallback = new ExportFileCallback(startPage, dialog, statusView, progressBar);
        if (file == null) {
            // The dialog is shown first so the status text posted by onStart appears in it.
            dialog.show();
            exportCallback.onStart();
            return;
        }
        CoreActivity activity = startPage.activity;
        LanlarioExportTask task = new LanlarioExportTask(activity, file, exportCallback);
        DialogDeferredAction cancelAction = new DialogDeferredAction(task, dialog, 0);
        // Button clicks reach the same cancelAction through this listener.
        com.google.android.material.search.k_2 clickListener = new com.google.android.material.search.k_2(cancelAction, 2);
        cancelButton.setOnClickListener(clickListener);
        dialog.setOnCancelListener(new ExportCancelListener(cancelAction));
        dialog.show();
        // Scheduled only after the dialog is shown and both cancel paths are wired, so progress
        // updates and cancellation have a dialog to act on.
        TaskScheduler.schedule(task);
    }
}
