/*
 * Start-screen mode that lists files whose names match a SearchQuery. show adds a title, collects
 * the matching ImfDataFile children of the root folder through SearchMatchFilter, maps each one
 * through IdOrChildFunction and hands the list to the controller. Results open in the Editor, or
 * through their menu reopen in the folder browser at their location.
 */
package app.files.browser;

import androidx.appcompat.view.menu.MenuBuilder;

import app.drive.IdOrChildFunction;
import editor.bar.MultiActionListener;
import app.action.CacheViewModel;
import app.imf.file.ImfDataFile;
import app.preview.FilePreview;
import app.start.files.BaseMode;
import app.start.files.FolderTitleView;
import app.start.files.StartScreen;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Show files matching a query.
 */
public final class SearchPage extends BaseMode
{
	public final SearchQuery query;

	public SearchPage(StartScreen controller, SearchQuery query)
	{
		super(controller);
		this.query = query;
	}

	@Override
	public final void show()
	{
		FolderTitleView titleView = new FolderTitleView(activity3, "Search Results");
		container.addView(titleView);

		// Collect matching files under the root folder
		List results = (List) coreConfig.getRootFolder().findChildren(ImfDataFile.class, new SearchMatchFilter(this), query.matchCase)
				.stream()
				.map(new IdOrChildFunction(this, 1))
				.collect(Collectors.toList());
		StartScreen controller = this.controller;
		controller.updateFiles(results);

		controller.setEmptyClickListener(new MultiActionListener(this, 2));
	}

	@Override
	public final void onDrop(Object file){}

	@Override
	public final void onLeave(){}

	/**
	 * Inner class, so each item can reach its SearchPage; open sets the focus to the file and
	 * navigates to the Editor through the page's activity.
	 */
	public final class SearchResultItem extends FilePreview
	{
		public SearchResultItem(StartScreen controller, ImfDataFile file)
		{
			super(controller, file);
		}

		@Override
		public final void populateMenu(MenuBuilder menu)
		{
			super.populateMenu(menu);
			menu.add("Go to location").setOnMenuItemClickListener(new GoToLocationClickListener(this));
		}

		@Override
		public final void open()
		{
			SearchPage page = SearchPage.this;
			CacheViewModel.setFocus(file2);

			page.activity.navigate("Editor");
		}
	}

	/**
	 * Immutable search input: the text to look for and the matchCase flag handed to findChildren.
	 */
	public static final class SearchQuery
	{
		public final String text;
		public final boolean matchCase;

		public SearchQuery(String text, boolean matchCase)
		{
			this.text = text;
			this.matchCase = matchCase;
		}
	}
}
