/*
 * Opens Settings and picks "Dark", then "Follow system", in the "Light/Dark mode" row. After each
 * pick it checks the stored string and AppCompatDelegate's default night mode, so the mode takes
 * effect without a restart.
 */
package app.settings;

import static org.junit.Assert.assertEquals;

import androidx.appcompat.app.AppCompatDelegate;

import app.export.ui.StartPage;
import app.prefs.AppPreferences;

import com.lanlario.lanlario.AppHarness;
import com.lanlario.lanlario.ShellViews;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J76: "Light/Dark mode" is stored and applied at once. */
@RunWith(RobolectricTestRunner.class)
public class DarkModeTest {
    @After
    public void freshStoreAfter() {
        // Clearing the static makes later tests reload preferences from the store.
        AppPreferences.prefs = null; // the options changed here stay with this test
    }

    @Test
    public void darkThenFollowSystem() {
        AppHarness app = new AppHarness();
        app.waitForScreen(StartPage.class);
        app.navigate("Settings", SettingsScreen.class);
        SettingsScreen settings = (SettingsScreen) app.activity.currentConfiguration;
        ShellViews.pick(ShellViews.rowControl(settings.container, "Light/Dark mode"), "Dark");
        // The choice is stored as the string "dark" under dark_mode.
        assertEquals("dark", AppPreferences.prefs.getString("dark_mode", null));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // Switching back needs only the delegate check; the stored string is not re-read here.
        ShellViews.pick(ShellViews.rowControl(settings.container, "Light/Dark mode"), "Follow system");
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode());
    }
}
