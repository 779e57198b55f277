package app.settings;

import static org.junit.Assert.assertTrue;

import app.export.ui.StartPage;

import com.lanlario.lanlario.AppHarness;
import com.lanlario.lanlario.ShellViews;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J79: "Remake starting planners" imports the four bundled planners into My Notes. */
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
        File notes = new File(app.activity.getFilesDir(), "Documents");
        for (String name : new String[]{"Notebook Undated", "Rainbow Undated", "Notebook Portrait", "Rainbow Portrait"})
            assertTrue(name, new File(notes, name + ".imf").length() > 0);
        assertTrue(app.activity.viewModel.getRootFolder().files.size() >= 4);
    }
}
