package app.prefs;

import android.widget.CompoundButton;

public final class CheckBoxListener implements CompoundButton.OnCheckedChangeListener{

    public final BooleanPref pref;

    public CheckBoxListener(BooleanPref pref){
        this.pref = pref;
    }

    @Override
    public final void onCheckedChanged(CompoundButton v, boolean checked){
        // Writes straight to the shared store with apply(); the in-memory pref.value is left
        // unchanged.
        AppPreferences.store.edit().putBoolean(pref.key, checked).apply();
    }
}
