/*
 * One call of test checks the name against the current folder's children, creates the entry under
 * subFolders, logs any IOException or IllegalArgumentException instead of passing it on, and
 * reloads the browser list.
 */
package folders;

import java.io.IOException;

import app.core.AppLog;
import app.files.browser.FolderBrowserPanel;
import app.util.callback.StringPredicate;

/**
 * Creates a folder with a given name in the browser's current folder and shows it in the list.
 */
public final class CreateFolderCallback implements StringPredicate
{
	public final FolderBrowserPanel browser;

	public CreateFolderCallback(FolderBrowserPanel browser)
	{
		this.browser = browser;
	}

	/**
	 * Returns false only for an existing name, so the dialog asks again; otherwise true, even when
	 * creation fails.
	 */
	@Override
	public final boolean test(String name)
	{
		FolderBrowserPanel browser = this.browser;
		if(browser.currentFolder.hasChild(name))
		{
			return false;
		}

		try
		{
			browser.currentFolder.subFolders.createNamedEntry(name, true);
		}
		catch(IOException | IllegalArgumentException ex)
		{
			AppLog.logErrorWithCause("Exception occurred when creating new folder.", ex);
		}
		// Reloads even after a failed creation, so the list shows the folder as it now is.
		browser.reloadEntries();
		return true;
	}
}
