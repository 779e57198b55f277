/*
 * Small working replacement for com.github.clans.fab.FloatingActionButton (the Clans
 * FloatingActionButton library is served by no registry here): an item of a FloatingActionMenu.
 */
package fab;

import android.content.Context;

import app.fab.MenuItemView;

public class ActionButton extends MenuItemView {
    public static final int SIZE_NORMAL = 0;
    public static final int SIZE_MINI = 1;

    /**
     * @param size SIZE_NORMAL (56 dp) or SIZE_MINI (40 dp)
     */
    public ActionButton(Context context, int size) {
        super(context, size == SIZE_MINI ? 40.0f : 56.0f);
    }
}
