/*
 * Positive-button handler of the delete confirmation for a trashed file. It removes the item's
 * file from the trash directory and logs a failed removal, then refreshes the trash list and
 * closes the dialog.
 */
package app.files.browser;

import android.content.DialogInterface;

import app.core.AppLog;

public final class DeleteFileConfirmListener implements DialogInterface.OnClickListener
{
	public final TrashPage.TrashFileItem item;

	public DeleteFileConfirmListener(TrashPage.TrashFileItem item)
	{
		this.item = item;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		TrashPage.TrashFileItem item = this.item;
		TrashPage page = item.page;
		if(!page.trashDir.removeFile(item.file2))
		{
			AppLog.logError("Failed to delete file.");
		}

		page.refreshList();

		dialog.dismiss();
	}
}
