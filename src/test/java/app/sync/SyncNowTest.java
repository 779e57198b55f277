package app.sync;

import static org.junit.Assert.assertTrue;



import com.lanlario.lanlario.ShellViews;
import com.lanlario.lanlario.data.sync.SyncEngine;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J82: Sync from the Start toolbar on a second device: progress, the notebook downloaded, the post-sync report. */
@RunWith(RobolectricTestRunner.class)
public class SyncNowTest extends SyncTestBase {
    @Test
    public void secondDeviceDownloads() throws Exception {
        startApp();
        newNotebook("Alpha");
        connect();
        ShellViews.rowControl(((app.settings.SettingsScreen) app.activity.currentConfiguration).container, "Show post-sync report").performClick();
        assertTrue(SyncEngine.postSyncReportSetting.get());

        secondDevice();
        assertTrue(titles().isEmpty());

        toolbar("Menu");
        pickPopup("Sync");
        waitForDialog("Downloaded: Alpha");
        // The loading screen's status ended on the progress line.
        assertTrue(String.valueOf(app.activity.statusText.getText()).matches("\\d+% synced"));
        ShellViews.clickInDialog("OK");
        page = app.waitForScreen(app.export.ui.StartPage.class);
        assertTrue(titles().toString(), titles().contains("Alpha"));
    }
}
