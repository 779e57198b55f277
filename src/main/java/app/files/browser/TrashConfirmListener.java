/*
 * Confirm handler that moves file into the trash under a unique name, making sure the trash entry
 * exists first. If the move fails, it logs and asks whether to delete the file permanently through
 * DeleteFolderPermanentlyTask. The browser is reloaded and the dialog closed in both outcomes.
 */
package app.files.browser;

import android.content.DialogInterface;

import app.core.AppLog;
import app.core.FileUtils;
import app.imf.file.ImfDataFile;
import app.imf.file.TrashFile;
import ui.Dialogs;

/**
 * Move a file to the trash folder.
 */
public final class TrashConfirmListener implements DialogInterface.OnClickListener
{
	public final FolderBrowserPanel browser;
	public final ImfDataFile file;

	public TrashConfirmListener(FolderBrowserPanel browser, ImfDataFile file)
	{
		this.browser = browser;
		this.file = file;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		FolderBrowserPanel browser = this.browser;
		// ensureEntry is called before entry is read, the same order TrashPage uses to reach the
		// trash.
		browser.coreConfig.dataModel.trashStore.ensureEntry();
		TrashFile trashFile = browser.coreConfig.dataModel.trashStore.entry;
		ImfDataFile file = this.file;

		// The name in the trash comes from FileUtils.uniqueName against the trash and the file's
		// current name.
		if(!trashFile.renameFile(file, FileUtils.uniqueName(trashFile, file.getName())))
		{
			AppLog.logError("Failed to trash file.");

			// If the trash move operation failed, offer to delete the file.
			DeleteFolderPermanentlyTask callback = new DeleteFolderPermanentlyTask(browser, file);
			Dialogs.showYesNoDialog(browser.activity, "Failed to trash. Delete permanently?", callback);
		}
		else
		{
			browser.reloadEntries();
		}

		browser.reloadEntries();

		dialog.dismiss();
	}
}
