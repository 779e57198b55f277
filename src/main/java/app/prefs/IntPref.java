/*
 * Integer setting kept under its key; load reads getInt into value, and save writes the passed
 * argument rather than the field.
 */
package app.prefs;

import android.content.SharedPreferences;

public final class IntPref extends ValuePref<Integer>{

    public IntPref(String key, int def) {
        super(key, def);
    }

    @Override
    public final void load(SharedPreferences prefs, Integer def) {
        value = prefs.getInt(key, def);
    }

    @Override
    public final void save(SharedPreferences.Editor editor, Integer value) {
        editor.putInt(key, value);
    }
}
