/*
 * Menu action for a trashed file that asks for confirmation before deleting. Yes hands the item to
 * DeleteFileConfirmListener, while No only closes the dialog.
 */
package app.files.browser;

import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;

public final class DeleteFileMenuClickListener implements MenuItem.OnMenuItemClickListener
{
	public final TrashPage.TrashFileItem item;

	public DeleteFileMenuClickListener(TrashPage.TrashFileItem item)
	{
		this.item = item;
	}

	@Override
	public final boolean onMenuItemClick(MenuItem item)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this.item.page.activity);
		builder.setTitle("Are you sure?");
		builder.setPositiveButton("Yes", new DeleteFileConfirmListener(this.item));
		builder.setNegativeButton("No", new NoButtonListener());
		builder.show();
		// Returning true marks the menu click as handled.
		return true;
	}
}
