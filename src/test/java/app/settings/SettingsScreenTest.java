/*
 * On a 1000×800 dp screen, taps the start toolbar's Settings button and checks every section
 * header appears. It then taps the first IconButton in the root view as the back button and checks
 * the return to Start is recorded in lastConfigPref.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import app.export.ui.StartPage;

import com.lanlario.lanlario.AppHarness;
import com.lanlario.lanlario.ShellViews;
import com.lanlario.lanlario.ui.toolbar.IconButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J74: the Start toolbar's Settings button opens the sections; its back button returns to Start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1000dp-h800dp")
public class SettingsScreenTest {
    /**
     * Scans every IconButton under root in order and returns the first whose tooltip text matches,
     * or null when none does.
     */
    static IconButton button(android.view.View root, String tooltip) {
        for (IconButton b : ShellViews.findAll(root, IconButton.class))
            if (tooltip.contentEquals(b.getTooltipText())) return b;
        return null;
    }

    @Test
    public void sectionsAndBack() {
        AppHarness app = new AppHarness();
        StartPage start = app.waitForScreen(StartPage.class);
        ShellViews.tap(button(start.toolbar, "Settings"));
        SettingsScreen settings = app.waitForScreen(SettingsScreen.class);
        // Each header is looked up by its text, and the section name is the failure message.
        for (String section : new String[]{"General", "Sync", "Editor", "Text Input", "Toolbar", "Exporting", "Auto-Backups", "Actions", "Advanced"})
            assertNotNull(section, ShellViews.findText(settings.container, section));

        // The first IconButton found under the activity's root view is taken as the back button.
        ShellViews.tap(ShellViews.findAll(app.activity.rootView, IconButton.class).get(0));
        app.waitForScreen(StartPage.class);
        // Returning to Start is stored as "Start" in lastConfigPref.
        assertEquals("Start", com.lanlario.lanlario.CoreActivity.lastConfigPref.get());
    }
}
