/*
 * Long setting fixed to the "initial_timestamp" key, so every instance shares one stored entry and
 * only the default differs per instance.
 */
package app.prefs;

import android.content.SharedPreferences;

public final class TimestampPref extends ValuePref<Long> {

    public TimestampPref(Long def) {
        super("initial_timestamp", def);
    }

    @Override
    public final void load(SharedPreferences prefs, Long def) {
        value = prefs.getLong(key, def);
    }

    @Override
    public final void save(SharedPreferences.Editor editor, Long value) {
        editor.putLong(key, value);
    }
}
