/*
 * Confirm handler that moves a folder into the trash under a unique name, creating the trash entry
 * first. On failure it logs and offers permanent deletion through a DialogDeferredAction for the
 * folder; on success the browser reloads.
 */
package app.files.browser;

import android.content.DialogInterface;

import app.core.AppLog;
import app.core.FileUtils;
import app.export.ui.DialogDeferredAction;
import app.imf.file.ImfFolder;
import app.imf.file.TrashFile;
import ui.Dialogs;

/**
 * Move a folder to the trash folder.
 */
public final class TrashFileClickListener implements DialogInterface.OnClickListener
{
	public final FolderBrowserPanel browser;
	public final ImfFolder file;

	public TrashFileClickListener(FolderBrowserPanel browser, ImfFolder file)
	{
		this.browser = browser;
		this.file = file;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		FolderBrowserPanel browser = this.browser;
		browser.coreConfig.dataModel.trashStore.ensureEntry();
		TrashFile trashFile = browser.coreConfig.dataModel.trashStore.entry;
		ImfFolder file = this.file;
		
		// The name in the trash comes from FileUtils.uniqueName against the trash and the folder's
		// current name.
		if(!trashFile.renameFolder(file, FileUtils.uniqueName(trashFile, file.getName())))
		{
			AppLog.logError("Failed to trash file.");

			// If the trash move operation failed, offer to delete the folder.
			DialogDeferredAction callback = new DialogDeferredAction(browser, file, 1);
			Dialogs.showYesNoDialog(browser.activity, "Failed to trash. Delete permanently?", callback);
		}
		else
		{
			browser.reloadEntries();
		}

		// This dialog closes in both outcomes; the yes/no prompt shown on failure is a separate
		// dialog.
		dialog.dismiss();
	}
}
