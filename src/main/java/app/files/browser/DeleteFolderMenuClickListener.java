/*
 * Menu action for a trashed folder that shows an "Are you sure?" dialog before anything is
 * removed. Yes routes the same folder item to DeleteFolderConfirmListener, while No only dismisses
 * the dialog.
 */
package app.files.browser;

import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;

public final class DeleteFolderMenuClickListener implements MenuItem.OnMenuItemClickListener
{
	public final TrashPage.TrashFolderItem folderItem;

	public DeleteFolderMenuClickListener(TrashPage.TrashFolderItem folderItem)
	{
		this.folderItem = folderItem;
	}

	@Override
	public final boolean onMenuItemClick(MenuItem item)
	{
		TrashPage.TrashFolderItem folderItem = this.folderItem;
		AlertDialog.Builder builder = new AlertDialog.Builder(folderItem.page.activity);
		builder.setTitle("Are you sure?");
		builder.setPositiveButton("Yes", new DeleteFolderConfirmListener(folderItem));
		builder.setNegativeButton("No", new DismissButtonListener());
		builder.show();
		// Returning true tells the menu the click was consumed.
		return true;
	}
}
