/*
 * Drop-down setting that stores the selected entry's name as a string under its key, with the name
 * at defaultIndex as the default. Names, ids and values are parallel arrays: ids label the menu
 * items, names are what is persisted, and values are what getSelectedValue returns for the stored
 * name. createView keeps the menu it builds in a field so that later load calls can move its
 * selection to match the stored name.
 */
package app.prefs;

import app.core.AppLog;
import app.core.CommonUtils;
import app.ui.DropDownHandler;

import android.content.SharedPreferences;
import android.util.TypedValue;
import android.view.View;

import com.lanlario.lanlario.CoreActivity;
import com.lanlario.lanlario.ui.DropDownMenu;

import ui.UiScale;

/**
 * A drop-down setting that persists the selected name.
 *
 * @param <V> the type of values assigned to each selection.
 */
public final class DropDownPref<V> extends Setting {

    public final String[] names, ids;
    public final V[] values;

    public DropDownMenu menu;

    /**
     * Stays null until createView runs, and load only updates the view's selection once it is set.
     */
    public SelectionListener<V> listener;

    public DropDownPref(String key, int defaultIndex, String[] names, String[] ids, V[] values){
        // names[defaultIndex] is read before any other check, so an out-of-range defaultIndex
        // throws ArrayIndexOutOfBoundsException here.
        super(key, names[defaultIndex]);

        if(ids.length != values.length || values.length != names.length)
            throw new IllegalArgumentException("Ids-Names-Values array lengths do not match.");

        CommonUtils.assertNoNulls(names);
        CommonUtils.assertNoNulls(ids);

        this.names = names;
        this.ids = ids;
        this.values = values;
    }

    @Override
    public final View createView(CoreActivity host) {
        menu = new DropDownMenu(host);
        menu.setTextSize(TypedValue.COMPLEX_UNIT_DIP, UiScale.scale(18));
        for(String id : ids)
            menu.addItem(id, null);

        menu.setSelectedIndex(CommonUtils.firstIndexOf(names, (String)value));

        menu.setListener(new DropDownHandler(this));
        return menu;
    }

    @Override
    public final void load(SharedPreferences prefs, Object def) {
        value = prefs.getString(key, (String)def);
        if(menu != null) {
            int index = CommonUtils.firstIndexOf(names, (String)value);
            // A negative index is logged and the first item is selected instead.
            if(index < 0) {
                AppLog.logError("Selection pref index out of bounds.");
                index = 0;
            }
            if(index >= values.length) {
                AppLog.logError("Selection pref index out of bounds.");
                index = values.length - 1;
            }
            menu.setSelectedIndex(index);
        }
    }

    public V getSelectedValue(){
        int index = CommonUtils.firstIndexOf(names, (String)value);
        return CommonUtils.clampedGet(values, index);
    }

    public interface SelectionListener<V> {
        void onSelected(V value);
    }
}
