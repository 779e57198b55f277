/*
 * The menu item passed in is ignored; every click asks the PagesEditor host to copy pages and
 * reports the click as handled.
 */
package app.editor2;

import android.view.MenuItem;

public final class CopySelectedListener implements MenuItem.OnMenuItemClickListener {

    public final PagesEditor host;

    public CopySelectedListener(PagesEditor host) {
        this.host = host;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        // Returns true so the menu treats the click as handled.
        this.host.copyPages ();
        return true;
    }

}
