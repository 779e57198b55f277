/*
 * Asks for confirmation before moving a folder to Trash: Yes passes the browser and the entry's
 * folder to TrashFileClickListener, and No is wired to DismissListener.
 */
package app.files.browser;

import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;

public final class TrashFolderMenuListener implements MenuItem.OnMenuItemClickListener {
    public final FolderBrowserPanel.FolderEntry item;

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        FolderBrowserPanel.FolderEntry entry = item;
        FolderBrowserPanel browser = entry.browser;
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(browser.activity);
        dialogBuilder.setTitle("This folder will be moved to Trash");
        dialogBuilder.setPositiveButton("Yes", new TrashFileClickListener(browser, entry.folder));
        dialogBuilder.setNegativeButton("No", new DismissListener());
        dialogBuilder.show();

        // Returns true as soon as the dialog is shown, before the user answers, so the click
        // counts as handled.
        return true;
    }

    public TrashFolderMenuListener(FolderBrowserPanel.FolderEntry item) {
        this.item = item;
    }
}
