/*
 * Toggles two Settings rows and checks each stored key and the static setting the app reads. It
 * also turns on memory-safe mode, destroys the activity and starts a new harness as the next
 * launch. That launch must show a notice and store the mode as off. openSettings is the shared
 * path from the start page to SettingsScreen.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import app.export.ui.StartPage;
import app.prefs.AppPreferences;
import app.start.files.StartScreen;

import com.lanlario.lanlario.AppHarness;
import com.lanlario.lanlario.CoreActivity;
import com.lanlario.lanlario.ShellViews;
import com.lanlario.lanlario.editor.views.EditorView;

import com.lanlario.lanlario.editor.views.utils.ScrollAxis;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J77: Settings rows store their option and the app reads it back; memory-safe mode resets with a notice next launch. */
@RunWith(RobolectricTestRunner.class)
public class OptionsTest {
    @After
    public void freshStoreAfter() {
        AppPreferences.prefs = null; // the options changed here stay with this test
    }

    /**
     * Waits for the start page, navigates to Settings and returns the screen that is now current.
     */
    static SettingsScreen openSettings(AppHarness app) {
        app.waitForScreen(StartPage.class);
        app.navigate("Settings", SettingsScreen.class);
        return (SettingsScreen) app.activity.currentConfiguration;
    }

    @Test
    public void rowsStoreTheirOptions() {
        AppPreferences.prefs = null;
        SettingsScreen settings = openSettings(new AppHarness());
        // One click on the row's control turns the prompt on, starting from the fresh store.
        ShellViews.rowControl(settings.container, "Prompt for name when creating new document").performClick();
        assertTrue(AppPreferences.prefs.getBoolean("start_prompt_doc_name", false));
        // StartScreen.promptDocNamePref must read the same stored key.
        assertTrue(StartScreen.promptDocNamePref.get());

        ShellViews.pick(ShellViews.rowControl(settings.container, "Scroll direction"), "Vertical");
        // Vertical is stored as int 1 under scroll_axis and mapped back to ScrollAxis.VERTICAL.
        assertEquals(1, AppPreferences.prefs.getInt("scroll_axis", -1));
        assertEquals(ScrollAxis.VERTICAL, EditorView.scrollAxisSetting.getSelectedValue());
    }

    @Test
    public void memorySafeModeResetsNextLaunch() {
        AppPreferences.prefs = null;
        AppHarness app = new AppHarness();
        CheckBox safe = (CheckBox) ShellViews.rowControl(openSettings(app).container, "Memory-safe mode (not for normal use)");
        safe.performClick();
        assertTrue(CoreActivity.memorySafeModePref.get());
        // Destroying the activity ends this run, so the next AppHarness behaves as a new launch.
        app.controller.pause().stop().destroy();

        AppHarness next = new AppHarness();
        next.waitForScreen(StartPage.class);
        AppHarness.runUntil(() -> ShellViews.shownDialog() != null, 20000);
        // The notice dialog can come late, hence the wait above.
        assertNotNull(ShellViews.findText(ShellViews.shownDialog().getWindow().getDecorView(), "Memory-safe mode has been automatically disabled."));
        // The default passed is true, so a missing key fails this check; the mode must really be
        // stored as false.
        assertFalse(AppPreferences.prefs.getBoolean("memory_safe_mode", true));
    }
}
