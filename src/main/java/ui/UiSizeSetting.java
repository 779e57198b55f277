/*
 * A generic three-value setting stored under ui_size with default 1. load stores the int index
 * from the preferences, and UiScale uses it to pick one of the values.
 */
package ui;

import android.content.SharedPreferences;

import app.core.CommonUtils;
import app.prefs.Setting;

/** Selectable UI scale setting (three-states), from the associated {@link UiScale#sizePreference}. */
public final class UiSizeSetting<T> extends Setting {
    public final T[] values;

    @SafeVarargs public UiSizeSetting(T... values) {
        super("ui_size", 1);
        if (values.length != 3) throw new IllegalArgumentException("UI settings array lengths must match.");
        CommonUtils.assertNoNulls((Object[])values);
        this.values = values;
    }

    @Override public void load(SharedPreferences prefs, Object defaultValue) {
        // defaultValue must be an Integer for this cast.
        this.value = prefs.getInt(this.key, (int) defaultValue);
    }
}
