/*
 * Applies changes to a shared preferences editor that the caller supplies.
 */
package app.util.callback;

import android.content.SharedPreferences;

public interface PreferencesEditor {

    void edit(SharedPreferences.Editor editor);

}
