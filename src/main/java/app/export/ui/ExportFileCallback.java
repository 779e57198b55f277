/*
 * Reports a Lanlario export's progress and outcome to its progress dialog, posting every UI change
 * to the activity's UI thread. onUpdate moves the progress bar, onSuccess with an existing file
 * shows a saved toast and dismisses the dialog, and onStart shows the failure message and logs it.
 */
package app.export.ui;

import android.app.Dialog;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.core.AppLog;
import app.util.callback.TaskCallback;

import java.io.File;

public final class ExportFileCallback implements TaskCallback<File> {

    public final Dialog dialog;
    public final TextView statusView;
    public final ProgressBar progressBar;
    public final StartPage startPage;

    public ExportFileCallback(StartPage startPage, Dialog dialog, TextView statusView,
                              ProgressBar progressBar) {
        this.startPage = startPage;
        this.dialog = dialog;
        this.statusView = statusView;
        this.progressBar = progressBar;
    }

    @Override
    public void onSuccess(File file) {
        // A null or missing file counts as a failure and takes the onStart path.
        if ((file == null) || !file.exists()) {
            onStart();
        } else {
            startPage.activity.runOnUiThread(new SavedToastRunnable(this, file, dialog));
        }
    }

    @Override
    public void onUpdate(float progress) {
        startPage.activity.runOnUiThread(new ProgressUpdateRunnable(progressBar, progress));
    }

    @Override
    public void onStart() {
        startPage.activity.runOnUiThread(new DialogMessageRunnable(statusView, 0));
        AppLog.logError("Failed to export.");
    }
}
