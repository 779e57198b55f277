/*
 * Asks for confirmation before moving a file to Trash: Yes passes the browser and the entry's file
 * to TrashConfirmListener, while No only closes the dialog.
 */
package app.files.browser;

import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;

public final class TrashFileMenuListener implements MenuItem.OnMenuItemClickListener {
    public final FolderBrowserPanel.FileEntry item;

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        FolderBrowserPanel.FileEntry entry = item;
        FolderBrowserPanel browser = entry.browser;
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(browser.activity);
        dialogBuilder.setTitle("This file will be moved to Trash");
        dialogBuilder.setPositiveButton("Yes", new TrashConfirmListener(browser, entry.file2));
        dialogBuilder.setNegativeButton("No", new DismissDialogListener());
        dialogBuilder.show();
        // Returns true right after showing the dialog, so the click counts as handled before the
        // user answers.
        return true;
    }

    public TrashFileMenuListener(FolderBrowserPanel.FileEntry item) {
        this.item = item;
    }
}
