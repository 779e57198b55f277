/*
 * Callback bound to one menu position; call writes that index under the SelectionPref's key via
 * apply() without touching its value.
 */
package app.prefs;

import app.util.callback.VoidCallback;

public final class IntSaveTask implements VoidCallback {
    public final SelectionPref pref;
    public final int index;

    public IntSaveTask(SelectionPref pref, int index){
        this.pref = pref;
        this.index = index;
    }

    @Override
    public final void call() {
        AppPreferences.prefs.edit().putInt(pref.key, index).apply();
    }
}
