/*
 * An icon button that holds a list of items and shows the selected item's icon. A click pops up a
 * row of small icons, one per item; touching one selects it, runs its select, swaps the button
 * icon and closes the popup. The starting index is read from preferences under prefKey at
 * construction, and edit writes the current index back. DropdownItemIcon is an inner class, so
 * every icon shares the picker's items, selected field and host.
 */
package app.editor.toolbar;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import app.core.AppLog;
import app.editor.EditorTab;
import app.prefs.AppPreferences;
import ui.ColorPalette;
import ui.UiScale;

import com.lanlario.lanlario.CoreActivity;
import com.lanlario.lanlario.R;
import com.lanlario.lanlario.ui.toolbar.IconButton;

import java.util.List;

/// Icon button that picks one item of a group from a dropdown list.
public final class DropdownPicker extends IconButton {
    /**
     * When null, edit writes nothing.
     */
    public final String prefKey;
    /**
     * getSelectedIndex derives the saved index from this by indexOf.
     */
    public DropdownItem selected;
    public final List<? extends DropdownItem> items;
    public final EditorTab host;

    @Override
    public final void edit(SharedPreferences.Editor editor) {
        // Saves the position rather than the item, so reordering items changes which one is
        // restored.
        if (prefKey != null) editor.putInt(prefKey, getSelectedIndex());
    }

    @Override
    public final void handleClick() {
        super.handleClick();
        EditorTab activity = host;
        View dropdown = activity.inflateView(R.layout.dropdown_list, null, false);
        // Each popup icon is a square of the scaled 24, with the scaled 8 as its margin on every
        // side.
        int size = UiScale.scaleToInt(24.0F);
        int margin = UiScale.scaleToInt(8.0F);
            LinearLayout list = dropdown.findViewById(R.id.dropdown_list);
            // One LayoutParams object is passed to addView for every icon.
            LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(size, size);
            layout.setMargins(margin, margin, margin, margin);
            for (var item : items)
                list.addView(new DropdownItemIcon(activity.activity, item), layout);
        activity.showPopup(dropdown, this, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true, null);
    }

    public DropdownPicker(final EditorTab editorTab, String prefKey1, final List<? extends DropdownItem> dropdownItemList) {
        super(editorTab.activity);
        host = editorTab; prefKey = prefKey1;
        items = dropdownItemList; int startIndex = AppPreferences.prefs.getInt(prefKey1,0);
        // The stored index is clamped to 0..size-1, so a saved 7 with 3 items picks index 2 and -1
        // picks index 0. With an empty list the upper bound becomes -1 and get throws.
        DropdownItem first = items.get(Math.min(Math.max(startIndex, 0), items.size()-1));
        if (!items.contains(first)) AppLog.logError("Item does not belong to group.");
        else {
            selected = first;
            // The saved choice's select runs here, so its action takes effect before any click.
            first.select(); setIcon(first.getIcon());
        }
    }

    /**
     * Returns -1 while selected is null.
     */
    public int getSelectedIndex() { return items.indexOf(selected); }

    /**
     * getIcon supplies the drawable shown both on the button and in the popup, and name becomes
     * the popup tooltip.
     */
    public interface DropdownItem {
        void select();
        Drawable getIcon();
        String name();
    }

    public final class DropdownItemIcon extends AppCompatImageView {
        public final DropdownItem item;

        @Override public final boolean onTouchEvent(MotionEvent event) {
            boolean bl = super.onTouchEvent(event);
            // Masking with 0xFF drops the pointer index bits, so a second finger going down
            // (ACTION_POINTER_DOWN) also selects.
            int n = event.getAction() & 0xFF;
            if (n == MotionEvent.ACTION_DOWN || n == MotionEvent.ACTION_POINTER_DOWN) {
                List<? extends DropdownItem> dropdownItemList = items;
                DropdownItem dropdownItem = item;
                if (!dropdownItemList.contains(dropdownItem)) { AppLog.logError("Item does not belong to group."); } else {
                    selected = dropdownItem;
                    dropdownItem.select(); DropdownPicker.this.setIcon(dropdownItem.getIcon());
                }
                // The popup is dismissed and the event consumed even when the item is rejected.
                host.dismissPopup(); return true;
            } else { return bl; }
        }

        public DropdownItemIcon(CoreActivity popup, DropdownItem item1) {
            super(popup); Drawable icon = item1.getIcon();
            // The icon is tinted with the palette's base filter before display.
            icon.setColorFilter(ColorPalette.baseFilter);
            setImageDrawable(icon);
            // setTooltipText needs API 26, so older devices show no name.
            if (Build.VERSION.SDK_INT >= 26)
                setTooltipText(item1.name());
            item = item1;
        }
    }
}
