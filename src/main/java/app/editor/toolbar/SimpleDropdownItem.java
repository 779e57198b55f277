/*
 * A dropdown entry built from a name, an icon and an action. select runs the action, and the icon
 * and name are returned as given.
 */
package app.editor.toolbar;

import android.graphics.drawable.Drawable;

public final class SimpleDropdownItem implements DropdownPicker.DropdownItem{
    public final Drawable icon;
    public final String name;
    /**
     * Runs on every selection, including the one DropdownPicker makes when it is constructed.
     */
    public final Runnable action;

    public SimpleDropdownItem(final String string, final Drawable drawable, final Runnable item) {
        name = string; icon = drawable;
        action = item;
    }

    @Override public final void select() { action.run(); }
    @Override public final Drawable getIcon() { return icon; }
    @Override public final String name() { return name; }
}
