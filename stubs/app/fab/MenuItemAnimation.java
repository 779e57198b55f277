/*
 * Part of the small working replacement for the Clans FloatingActionButton library (served by no
 * registry here): one step of the menu's staggered opening, which shows one button and its label
 * unless the menu was closed in the meantime.
 */
package app.fab;

import com.lanlario.lanlario.ui.fab.FloatingActionMenu;

public final class MenuItemAnimation implements Runnable {
    public final FloatingActionMenu menu;
    public final MenuItemView item;
    public final boolean animate;

    public MenuItemAnimation(FloatingActionMenu menu, MenuItemView item, boolean animate) {
        this.menu = menu;
        this.item = item;
        this.animate = animate;
    }

    @Override
    public void run() {
        if (!menu.opened) return;
        if (item != menu.menuButton) item.show(animate);
    }
}
