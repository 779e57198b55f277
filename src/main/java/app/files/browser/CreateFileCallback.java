/*
 * Acts as a name predicate. It appends .imf to the typed name and rejects the name if the current
 * folder already has a child called that. Otherwise it creates the entry and passes the new
 * ImfDataFile to the callback.
 */
package app.files.browser;

import java.io.IOException;

import app.core.AppLog;
import app.imf.file.ImfDataFile;
import app.util.callback.Callback;
import app.util.callback.StringPredicate;

/**
 * Create a new .imf file with a given name in the current folder and pass it
 * to a callback.
 */
public final class CreateFileCallback implements StringPredicate
{
	public final FolderBrowserPanel browser;
	public final Callback callback;

	public CreateFileCallback(FolderBrowserPanel browser, Callback callback)
	{
		this.browser = browser;
		this.callback = callback;
	}

	@Override
	public final boolean test(String name)
	{
		FolderBrowserPanel browser = this.browser;
		boolean result;
		name += ".imf";

		if(browser.currentFolder.hasChild(name))
		{
			result = false;
		}
		else
		{
			ImfDataFile file;
			try
			{
				file = browser.currentFolder.files.createNamedEntry(name, true);
			}
			catch(IOException ex)
			{
				AppLog.logError("Exception occurred when creating new imf file.");
				file = null;
			}

			if(file == null)
			{
				AppLog.logError("Failed to create new save file.");
			}
			else
			{
				callback.call(file);
			}

			// True means the name was accepted, even when creation failed and only a log line was
			// written; false is returned only for a taken name.
			result = true;
		}

		return result;
	}
}
