/*
 * Trash menu action that moves a trashed folder back into the root folder, reports the outcome as
 * a message and refreshes the trash list.
 */
package app.files.browser;

import android.view.MenuItem;

import com.lanlario.lanlario.CoreActivity;

import app.core.AppLog;
import app.core.FileUtils;
import app.imf.file.ImfFolder;

/**
 * Restore a folder to the folder browser.
 */
public final class RestoreFolderClickListener implements MenuItem.OnMenuItemClickListener
{
	public final TrashPage.TrashFolderItem folderItem;

	public RestoreFolderClickListener(TrashPage.TrashFolderItem folderItem)
	{
		this.folderItem = folderItem;
	}

	@Override
	public final boolean onMenuItemClick(MenuItem item)
	{
		TrashPage.TrashFolderItem trashFolderItem = this.folderItem;
		TrashPage page = trashFolderItem.page;
		ImfFolder home = page.coreConfig.getRootFolder();

		// The new name comes from FileUtils.uniqueName on the root folder and the folder's current
		// name; a false result from renameFolder is logged and shown as an error.
		if(home.renameFolder(trashFolderItem.folder, FileUtils.uniqueName(page.coreConfig.getRootFolder(), trashFolderItem.folder.getName())))
		{
			CoreActivity.showMessage("Folder restored to home folder.");
		}
		else
		{
			AppLog.logError("Failed to restore");

			CoreActivity.showMessage("Error occurred during restore.");
		}

		page.refreshList();

		// Returning true marks the menu click handled in both outcomes.
		return true;
	}
}
