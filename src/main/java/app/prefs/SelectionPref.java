/*
 * Drop-down setting that persists the selected position as an int rather than a name. The
 * constructor requires equal-length, non-empty arrays, no null names and an in-range default
 * index. Each menu item carries an IntSaveTask for its position, so picking an item, like
 * setSelectedIndex, only writes the store; within this class value is set only by load.
 * getSelectedValue maps the stored index to an entry of values.
 */
package app.prefs;

import app.core.AppLog;
import app.core.CommonUtils;

import android.content.SharedPreferences;
import android.util.TypedValue;
import android.view.View;

import com.lanlario.lanlario.CoreActivity;
import com.lanlario.lanlario.ui.DropDownMenu;

import ui.UiScale;

/**
 * Represents a selection of values in a dropdown menu.
 * Persists the selected index.
 *
 * @param <V> the type of values assigned to each selection.
 */
public final class SelectionPref<V> extends Setting<Integer> {

    public final String[] names;
    public final V[] values;

    public SelectionPref(String key, int defaultIndex, String[] names, V[] values){
        super(key, defaultIndex);

        if(names.length != values.length) throw new IllegalArgumentException
            ("Name-Values array lengths do not match.");

        CommonUtils.assertNoNulls(names);

        // This runs after the length match, so it rejects two empty arrays, and it keeps
        // values.length - 1 in createView at least 0.
        if(values.length < 1)
            throw new IllegalArgumentException("Selection pref name-value array length must be at least 1");

        if(defaultIndex < 0 || defaultIndex >= names.length)
            throw new IllegalArgumentException("Default selected index must be within range of name-values array length");

        this.names = names;
        this.values = values;
    }

    @Override
    public final void load(SharedPreferences prefs, Integer def) {
        value = prefs.getInt(key, def);
    }

    /**
     * Only the store is written; AppPreferences' change listener then reloads value.
     */
    public void setSelectedIndex(int index){

        if(index < 0 || index >= values.length) {
            AppLog.logError("Index out of bounds for SelectionPref.set()");
            return;
        }

        AppPreferences.prefs.edit().putInt(key, index).apply();
    }

    public V getSelectedValue(){
        return CommonUtils.clampedGet(values, value);
    }

    @Override
    public final View createView(CoreActivity host) {

        DropDownMenu menu = new DropDownMenu(host);
        menu.setTextSize(TypedValue.COMPLEX_UNIT_DIP, UiScale.scale(18));

        int i = 0;
        while (i < names.length) {
            menu.addItem(names[i], new IntSaveTask(this, i));
            i++;
        }

        // A stored index outside the arrays is logged and pulled to the nearest end: with three
        // names, 5 is shown as index 2 and -1 as index 0.
        int def = value;

        if(def < 0) {
            AppLog.logError("Selection pref index out of bounds.");
            def = 0;
        }
        if(def >= values.length) {
            AppLog.logError("Selection pref index out of bounds.");
            def = values.length - 1;
        }

        menu.setSelectedIndex(def);

        return menu;
    }
}
