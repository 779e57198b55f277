/*
 * Search-result menu action that switches the start screen to a FolderBrowserPanel built from the
 * result's file, then returns true to mark the click handled.
 */
package app.files.browser;

import android.view.MenuItem;

import app.imf.file.ImfDataFile;
import app.start.files.StartScreen;

public final class GoToLocationClickListener implements MenuItem.OnMenuItemClickListener
{
	public final SearchPage.SearchResultItem item;

	public GoToLocationClickListener(SearchPage.SearchResultItem item)
	{
		this.item = item;
	}

	@Override
	public final boolean onMenuItemClick(MenuItem item)
	{
		ImfDataFile file = this.item.file2;

		StartScreen controller = this.item.document;
		controller.switchMode(new FolderBrowserPanel(controller, file));
		return true;
	}
}
