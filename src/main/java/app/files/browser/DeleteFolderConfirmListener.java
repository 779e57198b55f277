/*
 * Positive-button handler of the delete confirmation for a trashed folder.
 */
package app.files.browser;

import android.content.DialogInterface;

import app.core.AppLog;

public final class DeleteFolderConfirmListener implements DialogInterface.OnClickListener
{
	public final TrashPage.TrashFolderItem folderItem;

	public DeleteFolderConfirmListener(TrashPage.TrashFolderItem folderItem)
	{
		this.folderItem = folderItem;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		TrashPage.TrashFolderItem folderItem = this.folderItem;
		TrashPage page = folderItem.page;
		// Passes the folder to reloadEntry on the trash's subFolders and logs a false result as a
		// failed delete; the list is refreshed and the dialog closed either way.
		if(!page.trashDir.subFolders.reloadEntry(folderItem.folder))
		{
			AppLog.logError("Failed to delete folder.");
		}

		page.refreshList();

		dialog.dismiss();
	}
}
