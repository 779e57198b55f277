/*
 * Callback for the "Delete permanently?" prompt shown after trashing fails; it removes the file
 * from the browser's current folder.
 */
package app.files.browser;

import app.core.AppLog;
import app.imf.file.ImfDataFile;
import app.util.callback.VoidCallback;

public final class DeleteFolderPermanentlyTask implements VoidCallback
{
	public final FolderBrowserPanel browser;
	public final ImfDataFile file;

	public DeleteFolderPermanentlyTask(FolderBrowserPanel browser, ImfDataFile file)
	{
		this.browser = browser;
		this.file = file;
	}

	@Override
	public final void call()
	{
		FolderBrowserPanel browser = this.browser;

		// The list is reloaded only when removal succeeds; on failure the entry stays and only a
		// log line is written.
		if(!browser.currentFolder.removeFile(file))
		{
			AppLog.logError("Failed to delete folder permanently after failing to trash.");
		}
		else
		{
			browser.reloadEntries();
		}
	}
}
