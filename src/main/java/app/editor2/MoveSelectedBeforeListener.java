/*
 * Makes the same movePages call as MoveSelectedAfterListener, but passes the shown page's index
 * instead of one past it. The clicked item is ignored, and the click is always reported as
 * handled.
 */
package app.editor2;

import android.view.MenuItem;

public final class MoveSelectedBeforeListener implements MenuItem.OnMenuItemClickListener {

    public final PagesEditor host;

    public MoveSelectedBeforeListener(PagesEditor host) {
        this.host = host;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        // The shown page's own index, so the target is the slot before it.
        int pageIndex = this.host.pageDisplay.getPageIndex();
        this.host.movePages(pageIndex);
        return true;
    }

}
