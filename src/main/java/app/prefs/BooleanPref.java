/*
 * Boolean setting stored under its key in SharedPreferences and shown as a CheckBox whose checked
 * state starts from the loaded value.
 */
package app.prefs;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

import com.lanlario.lanlario.CoreActivity;

public final class BooleanPref extends ValuePref<Boolean> {

    public BooleanPref(String key, Boolean def) {
        super(key, def);
    }

    @Override
    public final void load(SharedPreferences prefs, Boolean def) {
        value = prefs.getBoolean(key, def);
    }

    @Override
    public final void save(SharedPreferences.Editor editor, Boolean value) {
        editor.putBoolean(key, value);
    }

    @Override
    public final View createView(CoreActivity host) {
        CheckBox cb = new CheckBox(host);
        cb.setChecked(value);
        // Toggling the box only writes the store through CheckBoxListener; the field value is not
        // changed here.
        cb.setOnCheckedChangeListener(new CheckBoxListener(this));
        return cb;
    }
}
