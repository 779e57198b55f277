/*
 * Relays progress of a page import to the UI. Start and progress updates are posted to the main
 * thread, and a non-null result opens the imported file in the editor and closes the import dialog
 * through OpenEditorRunnable. A null result runs onStart again instead of opening anything.
 */
package app.files.browser;

import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.document.Page;
import app.imf.file.ImfDataFile;
import app.util.callback.TaskCallback;

public final class ImportCallback implements TaskCallback<Page[]> {
    public final FolderBrowserPanel browser; public final ImfDataFile file; public final AlertDialog dialog; public final TextView messageView; public final ProgressBar progressBar;

    @Override
    public final void onSuccess(Page[] result) {
        if (result != null) {
            browser.activity.postToMain(new OpenEditorRunnable(this, file, dialog));
        } else {
            onStart();
        }
    }

    public ImportCallback(FolderBrowserPanel browser, ImfDataFile file, AlertDialog dialog, TextView messageView, ProgressBar progressBar) {
        this.browser = browser;
        this.file = file;
        this.dialog = dialog;
        this.messageView = messageView;
        this.progressBar = progressBar;
    }

    @Override
    public final void onStart() {
        // Uses runOnUiThread, while the other two callbacks use postToMain.
        browser.activity.runOnUiThread(new ImportStartRunnable(this, file, messageView));
    }

    @Override
    public final void onUpdate(float percentage) {
        browser.activity.postToMain(new ProgressUpdater(progressBar, percentage));
    }
}
