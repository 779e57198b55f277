/*
 * Adapts a MenuEntry's view click listener to a menu item click, passing the stored view and
 * always reporting the click as handled.
 */
package app.export.ui;

import android.view.MenuItem;
import android.view.View;

public final class MenuItemClickAction implements MenuItem.OnMenuItemClickListener {

    public final MenuEntry entry;
    public final View view;

    public MenuItemClickAction(MenuEntry entry, View view) {
        this.entry = entry;
        this.view = view;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        entry.clickListener.onClick(view);
        return true;
    }
}
