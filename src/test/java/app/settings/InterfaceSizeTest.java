/*
 * Raises "User interface size" from Small to Large on a fresh install. It waits for a new
 * SettingsScreen to replace the old one, then checks the stored index, the row's label and that
 * header text grew by the expected ratio.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.widget.TextView;

import app.export.ui.StartPage;
import app.prefs.AppPreferences;

import com.lanlario.lanlario.AppHarness;
import com.lanlario.lanlario.ShellViews;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J75: "User interface size" stores the size and rebuilds the screen at the new scale. */
@RunWith(RobolectricTestRunner.class)
public class InterfaceSizeTest {
    @After
    public void freshStoreAfter() {
        AppPreferences.prefs = null; // the options changed here stay with this test
    }

    @Test
    public void largerSizeRebuildsTheScreen() {
        // With no stored size, the default on the test's default screen is Small.
        AppPreferences.prefs = null; // a fresh install: on this small screen the size starts Small
        AppHarness app = new AppHarness();
        app.waitForScreen(StartPage.class);
        app.navigate("Settings", SettingsScreen.class);
        SettingsScreen before = (SettingsScreen) app.activity.currentConfiguration;
        TextView sizeControl = (TextView) ShellViews.rowControl(before.container, "User interface size");
        assertEquals("Small", sizeControl.getText().toString());
        // The header's text size before the change is the baseline for the scale check.
        float headerSize = ShellViews.findText(before.container, "General").getTextSize();

        ShellViews.pick(sizeControl, "Large");
        // The rebuild is detected by a different SettingsScreen instance becoming current, not
        // just any SettingsScreen.
        AppHarness.runUntil(() -> app.activity.currentConfiguration instanceof SettingsScreen && app.activity.currentConfiguration != before, 20000);
        SettingsScreen after = (SettingsScreen) app.activity.currentConfiguration;
        // Large is stored as index 2 under ui_size.
        assertEquals(2, AppPreferences.prefs.getInt("ui_size", -1));
        assertEquals("Large", ((TextView) ShellViews.rowControl(after.container, "User interface size")).getText().toString());
        // Small to Large scales text by 1/0.75, so a 30 px header becomes 40 px, checked within 1
        // px.
        assertEquals(headerSize / 0.75f, ShellViews.findText(after.container, "General").getTextSize(), 1f);
    }
}
