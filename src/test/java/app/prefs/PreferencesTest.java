/*
 * Checks settings against the shared preferences store. A value set through a pref is written
 * through and heard by its observers, and a direct write to the store counts as a change too.
 * Setting an equal value stays silent, and selection prefs reject or ignore indexes and strings
 * outside their choices. Each test starts from freshly initialised AppPreferences. Afterwards the
 * store is cleared and every setting reloaded, because the setting objects are statics shared with
 * later tests.
 */
package app.prefs;

// J25 J76 J77 (settings stored and applied): values persist in SharedPreferences and observers hear
// changes from any writer; selections stay within their choices.

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.lanlario.lanlario.CoreActivity;

import editor.tools.SelectionTool;

import imf.file.ExportSettings;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {
    public SharedPreferences store;

    @Before
    public void init() {
        Application app = RuntimeEnvironment.getApplication();
        // Nulling the static before init makes init build its state again, as a new process would.
        AppPreferences.prefs = null; // a new process
        AppPreferences.init(app);
        // Same file as the app's default preferences, so writes made here stand for any other
        // writer.
        store = app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    @After
    public void restore() {
        store.edit().clear().commit();
        // Reloading from the cleared store puts every shared static setting back to its default
        // for the next test.
        for (Setting<?> setting : AppPreferences.snapshot()) setting.reload(store);
    }

    @Test
    public void valuesPersistAndObserversHearEveryWriter() {
        BooleanPref pref = SelectionTool.multiSelectOnTap;
        List<Object> heard = new ArrayList<>();
        pref.observers.listeners.add(value -> heard.add(value));

        // setImmediately stores the value at once, so the store can be read straight after.
        pref.setImmediately(true);
        assertTrue(store.getBoolean(pref.key, false));
        assertEquals(List.of(true), heard);

        // No pref method is used: the value and observers must follow the store itself.
        store.edit().putBoolean(pref.key, false).commit(); // e.g. the settings screen's checkbox
        assertFalse(pref.get());
        assertEquals(List.of(true, false), heard);

        // Setting the value it already holds notifies nobody, so the count stays at 2.
        pref.set(false); // no change: nobody told
        assertEquals(2, heard.size());
    }

    @Test
    public void selectionsStayWithinTheirChoices() {
        SelectionPref<Integer> resolution = ExportSettings.bitmapResolution;
        // Index 2 is the choice whose value is 300.
        resolution.setSelectedIndex(2);
        assertEquals(300, (int) resolution.getSelectedValue());
        // Index 3 is outside the choices, so it is refused and the stored index stays 2.
        resolution.setSelectedIndex(3);
        assertEquals(2, store.getInt(resolution.key, -1));
        // A stored index of 9 lies outside the choices, and reading still yields 300 rather than
        // failing.
        store.edit().putInt(resolution.key, 9).commit(); // left by an older version
        assertEquals(300, (int) resolution.getSelectedValue());

        DropDownPref<Integer> dark = CoreActivity.darkModePref;
        // This pref stores a string; "dark" selects value 2, and an unknown string such as "sepia"
        // yields -1.
        store.edit().putString(dark.key, "dark").commit();
        assertEquals(2, (int) dark.getSelectedValue());
        store.edit().putString(dark.key, "sepia").commit();
        assertEquals(-1, (int) dark.getSelectedValue());
    }
}
