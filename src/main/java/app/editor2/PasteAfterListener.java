/*
 * Asks the PagesEditor to paste pages at the index one past the page its pageDisplay shows. It
 * always returns true, so the menu counts the click as handled.
 */
package app.editor2;

import android.view.MenuItem;

public final class PasteAfterListener implements MenuItem.OnMenuItemClickListener {

    public final PagesEditor host;

    public PasteAfterListener(PagesEditor host) {
        this.host = host;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        // Adding 1 targets the slot after the shown page; index 2 gives 3.
        int pageIndex = this.host.pageDisplay.getPageIndex() + 1;
        this.host.pastePages(pageIndex);
        return true;
    }

}
