/*
 * Menu action that opens the browser's rename prompt for the file behind the chosen entry;
 * returning true marks the click as handled.
 */
package app.files.browser;

import android.view.MenuItem;

public final class RenameFileMenuListener implements MenuItem.OnMenuItemClickListener {
    public final FolderBrowserPanel.FileEntry item;

    public RenameFileMenuListener(FolderBrowserPanel.FileEntry item) {
        this.item = item;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        FolderBrowserPanel.FileEntry entry = item;
        FolderBrowserPanel browser = entry.browser;
        browser.promptRename(entry.file2);
        return true;
    }
}
