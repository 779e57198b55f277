/*
 * Handles the Yes button of the delete-backup dialog. It passes the entry's file to the backup
 * store's reloadEntry and logs when that returns false, then reloads the backup list and closes
 * the dialog in either case.
 */
package app.files.browser;

import android.content.DialogInterface;

import app.core.AppLog;

public final class DeleteBackupConfirmListener implements DialogInterface.OnClickListener {
    public final BackupListPanel.BackupEntry item;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        BackupListPanel.BackupEntry entry = item;
        BackupListPanel panel = entry.panel;
        if (!panel.store.backupStore.reloadEntry(entry.file2)) {
            AppLog.logError("Failed to delete file.");
        }

        panel.loadBackups();
        dialog.dismiss();
    }

    public DeleteBackupConfirmListener(BackupListPanel.BackupEntry item) {
        this.item = item;
    }
}
