package app.prefs;

import android.widget.CompoundButton;

public final class CheckBoxListener implements CompoundButton.OnCheckedChangeListener{

    public final BooleanPref pref;

    public CheckBoxListener(BooleanPref pref){
        this.pref = pref;
    }

    @Override
    public final void onCheckedChanged(CompoundButton v, boolean checked){
        // Writes to the shared store with apply(); AppPreferences' change listener then reloads
        // pref.value and tells its observers.
        AppPreferences.prefs.edit().putBoolean(pref.key, checked).apply();
    }
}
