/*
 * Name predicate that moves file into folder under the typed name plus .imf.
 */
package app.files.browser;

import app.core.AppLog;
import app.imf.file.ImfDataFile;
import app.imf.file.ImfFolder;
import app.util.callback.StringPredicate;

/**
 * Move a file into a folder under the given name.
 */
public final class MoveFileCallback implements StringPredicate
{
	public final FolderBrowserPanel browser;
	public final ImfFolder folder;
	public final ImfDataFile file;

	public MoveFileCallback(FolderBrowserPanel browser, ImfFolder folder, ImfDataFile file)
	{
		this.browser = browser;
		this.folder = folder;
		this.file = file;
	}

	@Override
	public final boolean test(String name)
	{
		FolderBrowserPanel browser = this.browser;
		boolean result;
		name += ".imf";

		// A taken name returns false; otherwise the rename is attempted, a failure is only logged,
		// and the list is reloaded and true returned either way.
		if(folder.hasChild(name))
		{
			result = false;
		}
		else
		{
			if(!folder.renameFile(file, name))
			{
				AppLog.logError("Failed to move file.");
			}

			browser.reloadEntries();

			result = true;
		}

		return result;
	}
}
