/*
 * Links a drop-down menu to a stored preference: onSelect maps the picked index to an entry name,
 * writes it under the pref's key, then passes the pref's current value to its optional listener.
 */
package app.ui;

import app.prefs.AppPreferences;
import app.prefs.DropDownPref;

import com.lanlario.lanlario.ui.DropDownMenu;

/**
 * Stores the name of the entry picked in a DropDownPref's menu, then tells the pref's listener of
 * the value picked. The store write reloads the pref's value and tells its observers.
 */
public final class DropDownHandler implements DropDownMenu.SelectListener {
    public final DropDownPref pref;

    public DropDownHandler(DropDownPref pref) {
        this.pref = pref;
    }

    @Override
    public void onSelect(int index) {
        DropDownPref pref = this.pref;
        // Indexes outside the names array are dropped before anything is written.
        if (index < 0 || index >= pref.names.length) return;
        AppPreferences.prefs.edit().putString(pref.key, pref.names[index]).apply();
        // This runs after the write, so getSelectedValue returns the new entry.
        if (pref.listener != null) pref.listener.onSelected(pref.getSelectedValue());
    }
}
