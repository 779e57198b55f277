/*
 * String setting whose default is always the empty string; load reads getString with the passed
 * default into value, and save writes the passed argument.
 */
package app.prefs;

import android.content.SharedPreferences;

public final class StringPref extends ValuePref<String> {

    public StringPref(String key) {
        super(key, "");
    }

    @Override
    public final void load(SharedPreferences prefs, String value) {
        this.value = prefs.getString(key, value);
    }

    @Override
    public final void save(SharedPreferences.Editor editor, String value) {
        editor.putString(key, value);
    }
}
