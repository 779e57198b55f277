/*
 * Handles a menu click by asking the PagesEditor to move pages to the index one past the page its
 * pageDisplay shows, and always reports the click as handled.
 */
package app.editor2;

import android.view.MenuItem;

public final class MoveSelectedAfterListener implements MenuItem.OnMenuItemClickListener {

    public final PagesEditor host;

    public MoveSelectedAfterListener(PagesEditor host) {
        this.host = host;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        // Adding 1 targets the slot after the shown page; index 2 gives 3.
        int index = this.host.pageDisplay.getPageIndex() + 1;
        this.host.movePages(index);
        return true;
    }

}
