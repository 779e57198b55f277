/*
 * Pastes pages through the PagesEditor at the shown page's own index, so they land ahead of it.
 * The clicked item is ignored, and true is always returned.
 */
package app.editor2;

import android.view.MenuItem;

public final class PasteBeforeListener implements MenuItem.OnMenuItemClickListener {

    public final PagesEditor host;

    public PasteBeforeListener(PagesEditor host) {
        this.host = host;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        // The shown page's own index, without the +1 that PasteAfterListener adds.
        int pageIndex = this.host.pageDisplay.getPageIndex();
        this.host.pastePages(pageIndex);
        return true;
    }

}
