/*
 * On click, builds a popup menu anchored on the clicked view, with one entry for each non-null
 * Float in items, labelled by labelFormatter. Each entry gets its own ConditionalMenuListener
 * holding the command handler, that entry's value and onSelect.
 */
package ui;

import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

public final class PresetMenuListener implements View.OnClickListener {
    public final List items;
    public final Function labelFormatter;
    public final Function commandHandler;
    public final Consumer onSelect;

    public PresetMenuListener(List items, Function labelFormatter, SliderSyncFunction commandHandler, Consumer onSelect) {
        this.items = items;
        this.labelFormatter = labelFormatter;
        this.commandHandler = commandHandler;
        this.onSelect = onSelect;
    }

    @Override public void onClick(View view) {
        // A fresh menu is built on every click, so changes to the items list show up the next
        // time.
        var popupMenu = new PopupMenu(view.getContext(), view);
        Menu menu = popupMenu.getMenu();
        for (Object obj : this.items) {
            // Null entries are skipped; every other element must be a Float for the cast below.
            if (obj == null) continue;
            Float value = (Float) obj;
            menu.add((String) this.labelFormatter.apply(value)).setOnMenuItemClickListener(new ConditionalMenuListener(this.commandHandler, value, this.onSelect));
        }
        popupMenu.show();
    }
}
