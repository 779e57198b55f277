/*
 * Looks up the chosen name's position in the preference's names and takes the value at that same
 * position, so the names and values lists must stay in the same order; the resulting mode is
 * applied app-wide.
 */
package action;

import androidx.appcompat.app.AppCompatDelegate;

import app.core.CommonUtils;
import app.prefs.DropDownPref;
import app.util.listeners.BooleanListener;

import com.lanlario.lanlario.CoreActivity;

/**
 * Observes the "Light/Dark mode" setting: the stored key is turned into its AppCompat night mode,
 * which is applied at once (an unknown key follows the system).
 */
public final class NightModeListener implements BooleanListener {

    @Override
    public boolean invoke(Object value) {
        DropDownPref<Integer> pref = CoreActivity.darkModePref;
        int index = CommonUtils.firstIndexOf(pref.names, (String) value);
        // An unknown name gives index -1 and so a null mode, which falls back to following the
        // system.
        Integer mode = index == -1 ? null : CommonUtils.elementAt(pref.values, index);
        AppCompatDelegate.setDefaultNightMode(mode != null ? mode : AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        return true;
    }
}
