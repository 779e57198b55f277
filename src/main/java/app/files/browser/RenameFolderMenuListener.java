/*
 * Menu action that opens the same rename prompt used for files, here for the chosen entry's
 * folder; returning true marks the click as handled.
 */
package app.files.browser;

import android.view.MenuItem;

public final class RenameFolderMenuListener implements MenuItem.OnMenuItemClickListener {
    public final FolderBrowserPanel.FolderEntry item;

    public RenameFolderMenuListener(FolderBrowserPanel.FolderEntry item) {
        this.item = item;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        FolderBrowserPanel.FolderEntry entry = item;
        FolderBrowserPanel browser = entry.browser;
        browser.promptRename(entry.folder);
        return true;
    }
}
