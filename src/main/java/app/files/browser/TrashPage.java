/*
 * Start-screen mode that lists the contents of the trash. The constructor ensures the trash entry
 * exists and keeps it in trashDir. show fills the list, then adds a title and a notice line, and
 * refreshList rebuilds the items from the trash's files and folders. Each item's menu offers
 * restore and permanent delete, and those listeners call refreshList on the owning page after
 * acting.
 */
package app.files.browser;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import app.imf.file.ImfDataFile;
import app.imf.file.ImfFolder;
import app.imf.file.TrashFile;
import app.preview.FileListItem;
import app.preview.FilePreview;
import app.preview.FolderPreview;
import app.start.files.BaseMode;
import app.start.files.FolderTitleView;
import app.start.files.StartScreen;
import androidx.appcompat.view.menu.MenuBuilder;

/**
 * Shows a list of trashed files and subfolders.
 */
public final class TrashPage extends BaseMode
{
	/** Trash directory cache */
	public final TrashFile trashDir;

	public TrashPage(StartScreen controller)
	{
		super(controller);
		// ensureEntry runs before entry is read, so trashDir is taken only after that setup.
		coreConfig.dataModel.trashStore.ensureEntry();
		trashDir = coreConfig.dataModel.trashStore.entry;
	}
	
	@Override
	public final void show()
	{
		refreshList();
		FolderTitleView titleView = new FolderTitleView(activity3, "Trash");
		container.addView(titleView);

		StartScreen controller = this.controller;

		controller.titleText.setText("Trashed files will be deleted after 7 days");
		TextView titleText = controller.titleText;
		// The notice row is shown only when its text is non-empty; with the fixed text set just
		// above, it is always visible.
		titleText.setVisibility(titleText.getText().length() > 0 ? View.VISIBLE : View.GONE);
	}

	public final void refreshList()
	{
		ArrayList<FileListItem> items = new ArrayList<>();

		TrashFile trashDir = this.trashDir;
		// Files come first in the list and folders after them, each in the order findChildren
		// returns.
		for(ImfDataFile file: trashDir.findChildren(ImfDataFile.class, null, false))
		{
			items.add(new TrashFileItem(controller, file));
		}

		for(ImfFolder folder: trashDir.findChildren(ImfFolder.class, null, false))
		{
			items.add(new TrashFolderItem(folder));
		}

		controller.updateFiles(items);
	}

	@Override
	public final void onLeave(){}

	public final class TrashFolderItem extends FolderPreview
	{
		/** Owning page, used by the menu listeners. */
		final TrashPage page = TrashPage.this;

		public TrashFolderItem(ImfFolder folder)
		{
			super(folder);
		}

		@Override
		public final void populateMenu(MenuBuilder menu)
		{
			// There is no super.populateMenu call here, so a trashed folder's menu holds only
			// these two entries; the file item below keeps the base entries too.
			menu.add("Restore").setOnMenuItemClickListener(new RestoreFolderClickListener(this));
			menu.add("Delete Permanently").setOnMenuItemClickListener(new DeleteFolderMenuClickListener(this));
		}
	}

	public final class TrashFileItem extends FilePreview
	{
		/** Owning page, used by the menu listeners. */
		final TrashPage page = TrashPage.this;

		public TrashFileItem(StartScreen controller, ImfDataFile file2)
		{
			super(controller, file2);
		}

		@Override
		public final void populateMenu(MenuBuilder menu)
		{
			// Base entries come first, then the two trash actions.
			super.populateMenu(menu);
			menu.add("Restore").setOnMenuItemClickListener(new RestoreFileClickListener(this));
			menu.add("Delete Permanently").setOnMenuItemClickListener(new DeleteFileMenuClickListener(this));
		}
	}
}
