/*
 * Imports the content behind a uri into the browser's current folder. It first asks the resource
 * manager for a pdf PackResource for the uri. If one comes back, the user is asked for a document
 * name, and CreateFileCallback and ImportProgressCallback carry on from there. Otherwise the
 * stream is imported as a package: a resulting file is focused and opened in the Editor, or an
 * unsupported-type message is shown.
 */
package app.files.browser;

import android.net.Uri;

import com.lanlario.lanlario.CoreActivity;

import app.action.PageSwitcher;
import app.core.AppLog;
import app.imf.file.ImfDataFile;
import app.resource.IndexedSource;
import app.resource.PackResource;
import app.start.files.StartScreen;
import ui.Dialogs;

public final class ImportTask implements Runnable
{
	public final FolderBrowserPanel browser;
	public final Uri uri;
	public final String title;

	public ImportTask(FolderBrowserPanel browser, Uri uri, String title)
	{
		this.browser = browser;
		this.uri = uri;
		this.title = title;
	}

	@Override
	public final void run()
	{
		FolderBrowserPanel browser = this.browser;
		CoreActivity activity = browser.activity;
		ImfDataFile file;

		Uri uri = this.uri;
		IndexedSource source = activity.viewModel.dataModel.resourceManager.getOrCreate(PackResource.class, new PageSwitcher(browser, uri), "pdf");
		if(source != null)
		{
			// Importing as a PDF file
			AppLog.logInfo("Importing as Pdf file");
			ImportProgressCallback progressCallback = new ImportProgressCallback(browser, source);
			Dialogs.showNameDialog(browser.controller.activity, StartScreen.promptDocNamePref.get(), title, null, new CreateFileCallback(browser, progressCallback));
		}
		else
		{
			try
			{
				file = activity.importLanlarioPackage(browser.currentFolder, activity.openUriStream(uri));
			}
			catch(Exception ign)
			{
				file = null;
			}

			if(file != null)
			{
				activity.viewModel.setFocus(file);

				activity.navigate("Editor");
			}
			else
			{
				Dialogs.showMessageDialog(activity, "Unsupported file type. Please select a .pdf or .lanlario file", null);
			}
		}
	}
}
