/*
 * Click handler that swaps the current dialog for a progress dialog to export a data file as a
 * Lanlario file. It inflates the progress layout, sets its title and finds the bar, status text
 * and cancel button. These and the built but unshown dialog go to LanlarioExportDialogCallback
 * through a storage-write permission request, and that callback shows the dialog and starts the
 * task.
 */
package app.export.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.imf.file.ImfDataFile;

import com.lanlario.lanlario.CoreActivity;
import com.lanlario.lanlario.R;

public final class LanlarioExportClickListener implements android.view.View.OnClickListener {

    public final StartPage startPage;
    public final Dialog dialog;
    public final ImfDataFile dataFile;

    public LanlarioExportClickListener(StartPage startPage, AlertDialog dialog, ImfDataFile dataFile) {
        this.startPage = startPage;
        this.dialog = dialog;
        this.dataFile = dataFile;
    }

    @Override
    public void onClick(android.view.View view) {
        // The first dialog is dismissed before the progress dialog is built, so the two are never
        // on screen together.
        dialog.dismiss();
        CoreActivity activity = startPage.activity;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View content = startPage.inflateView(R.layout.progress_dialog, null, true);
        ((TextView) content.findViewById(R.id.progress_title)).setText("Exporting as Lanlario file");
        ProgressBar progressBar = (ProgressBar) content.findViewById(R.id.progressBar);
        TextView statusView = (TextView) content.findViewById(R.id.progress_message_text);
        Button cancelButton = (Button) content.findViewById(R.id.progress_cancel_button);
        builder.setView(content);
        AlertDialog progressDialog = builder.create();
        // Outside touches don't dismiss the dialog, leaving cancellation to the cancel button and
        // the cancel listener.
        progressDialog.setCanceledOnTouchOutside(false);
        activity.requestPermission(new LanlarioExportDialogCallback(startPage, dataFile, progressDialog, statusView, progressBar, cancelButton),
                "android.permission.WRITE_EXTERNAL_STORAGE");
    }
}
