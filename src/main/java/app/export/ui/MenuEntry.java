/*
 * Immutable description of one menu item: its label, icon, a float weight and the click listener
 * that MenuItemClickAction calls when the item is chosen.
 */
package app.export.ui;

import android.graphics.drawable.Drawable;
import android.view.View;

public final class MenuEntry {

    public final String label;
    public final Drawable icon;
    public final float weight;
    public final View.OnClickListener clickListener;

    public MenuEntry(String label, Drawable icon, float weight, View.OnClickListener clickListener) {
        this.label = label;
        this.icon = icon;
        this.weight = weight;
        this.clickListener = clickListener;
    }
}
