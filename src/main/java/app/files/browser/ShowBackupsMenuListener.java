/*
 * Menu action that replaces the folder browser with a backup list filtered to the chosen file, so
 * only that file's backups are shown.
 */
package app.files.browser;

import android.view.MenuItem;

public final class ShowBackupsMenuListener implements MenuItem.OnMenuItemClickListener {
    public final FolderBrowserPanel.FileEntry item;

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        FolderBrowserPanel.FileEntry entry = item;
        BackupListPanel newMode = new BackupListPanel(entry.browser.controller, entry.file2);
        entry.browser.controller.switchMode(newMode);
        return true;
    }

    public ShowBackupsMenuListener(FolderBrowserPanel.FileEntry item) {
        this.item = item;
    }
}
