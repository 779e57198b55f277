/*
 * On the UI thread, shows a long toast naming the exported file as saved to Downloads and
 * dismisses the progress dialog; ExportFileCallback posts it after a successful export.
 */
package app.export.ui;

import android.app.Dialog;
import android.widget.Toast;

import java.io.File;

public final class SavedToastRunnable implements Runnable {

    public final ExportFileCallback callback;
    public final File file;
    public final Dialog dialog;

    public SavedToastRunnable(ExportFileCallback callback, File file, Dialog dialog) {
        this.callback = callback;
        this.file = file;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        Toast.makeText(callback.startPage.activity, "Saved to Downloads as " + file.getName(), Toast.LENGTH_LONG).show();
        dialog.dismiss();
    }
}
