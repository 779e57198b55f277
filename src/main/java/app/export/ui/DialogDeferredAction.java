/*
 * Callback whose work is chosen by kind: 0 flags a Lanlario export task as cancelled and dismisses
 * its dialog, and any other value reloads a folder entry in a folder browser panel and refreshes
 * its list. first and second are cast to the types each branch expects, so a mismatched pair
 * throws ClassCastException when called.
 */
package app.export.ui;

import android.app.Dialog;

import app.export.LanlarioExportTask;
import app.files.browser.FolderBrowserPanel;
import app.imf.file.ImfFolder;
import app.core.AppLog;
import app.util.callback.VoidCallback;

public final class DialogDeferredAction implements VoidCallback {

    public final Object first;
    public final Object second;
    public final int kind;

    public DialogDeferredAction(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void call() {
        switch (kind) {
            case 0: {
                LanlarioExportTask task = (LanlarioExportTask) first;
                Dialog dialog = (Dialog) second;
                task.cancelled = true;
                dialog.dismiss();
                break;
            }
            default: {
                FolderBrowserPanel panel = (FolderBrowserPanel) first;
                ImfFolder folder = (ImfFolder) second;
                // A false result only logs the error and leaves the listed entries unchanged.
                if (!panel.currentFolder.subFolders.reloadEntry(folder)) {
                    AppLog.logError("Failed to delete folder permanently after failing to trash.");
                } else {
                    panel.reloadEntries();
                }
            }
        }
    }
}
