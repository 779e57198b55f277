/*
 * Trash menu action that moves a trashed file back into the root folder, reports the outcome as a
 * message and refreshes the trash list.
 */
package app.files.browser;

import android.view.MenuItem;

import com.lanlario.lanlario.CoreActivity;

import app.core.AppLog;
import app.core.FileUtils;
import app.imf.file.ImfFolder;

/**
 * Restore a file to the folder browser.
 */
public final class RestoreFileClickListener implements MenuItem.OnMenuItemClickListener
{
	public final TrashPage.TrashFileItem item;

	public RestoreFileClickListener(TrashPage.TrashFileItem item)
	{
		this.item = item;
	}

	@Override
	public final boolean onMenuItemClick(MenuItem item)
	{
		TrashPage.TrashFileItem trashFileItem = this.item;
		TrashPage page = trashFileItem.page;
		ImfFolder home = page.coreConfig.getRootFolder();

		// The target name comes from FileUtils.uniqueName on the root folder and the file's
		// current name; a false result from renameFile is logged and shown as an error.
		if(home.renameFile(trashFileItem.file2, FileUtils.uniqueName(page.coreConfig.getRootFolder(), trashFileItem.file2.getName())))
		{
			CoreActivity.showMessage("File restored to home folder.");
		}
		else
		{
			AppLog.logError("Failed to restore");

			CoreActivity.showMessage("Error occurred during restore.");
		}

		page.refreshList();

		return true;
	}
}
