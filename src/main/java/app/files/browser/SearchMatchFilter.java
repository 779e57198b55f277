/*
 * Predicate that SearchPage passes to findChildren; it tests whether a file's name contains the
 * query text.
 */
package app.files.browser;

import java.util.function.Function;

import app.imf.file.ImfDataFile;

/**
 * Filter: name matching the query
 */
public final class SearchMatchFilter implements Function<ImfDataFile, Boolean>
{
	public final SearchPage page;

	public SearchMatchFilter(SearchPage page)
	{
		this.page = page;
	}

	@Override
	public final Boolean apply(ImfDataFile managedFile)
	{
		SearchPage page = this.page;
		// String.contains is case-sensitive; the query's matchCase flag is passed to findChildren
		// separately.
		return managedFile.getName().contains(page.query.text);
	}
}
