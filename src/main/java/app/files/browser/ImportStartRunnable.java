/*
 * Shows a failure message naming the target file in a progress dialog's message line. It touches a
 * TextView, so it must run on the UI thread.
 */
package app.files.browser;

import android.view.View;
import android.widget.TextView;

import app.imf.file.ImfDataFile;

/**
 * Posted by ImportCallback.onStart, the import's failure slot: shows the failure on the progress
 * dialog, whose Cancel button then removes the new file.
 */
public final class ImportStartRunnable implements Runnable {
    public final ImportCallback callback;
    public final ImfDataFile file;
    public final TextView messageView;

    public ImportStartRunnable(ImportCallback callback, ImfDataFile file, TextView messageView) {
        this.callback = callback;
        this.file = file;
        this.messageView = messageView;
    }

    @Override
    public void run() {
        // The display name is read from the file when the task runs, not when it is created.
        messageView.setVisibility(View.VISIBLE);
        messageView.setText("Failed to import PDF file into " + file.getDisplayName());
    }
}
