/*
 * Runs "Remake starting planners" twice from Settings. The first run must write the four bundled
 * planners as non-empty .imf files in the Documents folder and show a toast. The second must add a
 * "(1)" copy of each, for eight files in all.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.export.ui.StartPage;

import com.lanlario.lanlario.AppHarness;
import com.lanlario.lanlario.ShellViews;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J79: "Remake starting planners" imports the four bundled planners into My Notes; a second remake adds "(1)" copies. */
@RunWith(RobolectricTestRunner.class)
public class StarterPlannersTest {
    @Test
    public void remakeImportsFourPlanners() {
        AppHarness app = new AppHarness();
        app.waitForScreen(StartPage.class);
        app.navigate("Settings", SettingsScreen.class);
        SettingsScreen settings = (SettingsScreen) app.activity.currentConfiguration;
        ShellViews.rowControl(settings.container, "Remake starting planners").performClick();
        AppHarness.idle();
        // Documents under the app's files directory is the root folder the planners are written
        // to.
        File notes = new File(app.activity.getFilesDir(), "Documents");
        for (String name : new String[]{"Notebook Undated", "Rainbow Undated", "Notebook Portrait", "Rainbow Portrait"})
            assertTrue(name, new File(notes, name + ".imf").length() > 0);
        assertEquals("New planners saved to root directory", ShadowToast.getTextOfLatestToast());

        ShellViews.rowControl(settings.container, "Remake starting planners").performClick();
        AppHarness.idle();
        // The copy's suffix has no space: "Rainbow Portrait(1).imf".
        assertTrue(new File(notes, "Rainbow Portrait(1).imf").length() > 0);
        // Four originals plus four "(1)" copies make 8, which holds only if the folder started
        // empty.
        assertEquals(8, notes.list().length);
    }
}
