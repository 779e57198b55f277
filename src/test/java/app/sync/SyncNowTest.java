/*
 * One scenario turns on the post-sync report, restarts as a second device with an empty Start
 * list, and syncs from the Menu. The report must name the download and the notebook must appear on
 * Start. A page is then added through the file API. The next sync must report the upload and leave
 * the cloud copy with the same MD5 as the local file.
 */
package app.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.document.Page;
import app.imf.file.ImfDataFile;

import com.lanlario.lanlario.ShellViews;
import com.lanlario.lanlario.data.sync.SyncEngine;

import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J82: Sync from the Start toolbar on a second device: progress, the notebook downloaded, the post-sync report; a local edit uploaded by the next sync. */
@RunWith(RobolectricTestRunner.class)
public class SyncNowTest extends SyncTestBase {
    @Test
    public void secondDeviceDownloads() throws Exception {
        startApp();
        newNotebook("Alpha");
        connect();
        // connect leaves Settings on screen, so its row can be clicked here; the Downloaded and
        // Uploaded dialogs awaited below are the report this row turns on.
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

        // A page added here goes up with the next sync.
        ImfDataFile alpha = file("Alpha");
        alpha.loadData();
        // Setting a page at index 1 changes the file's bytes, so the next sync has an upload to
        // report.
        alpha.imfFile.rootObject.setPage(1, new Page(alpha.imfFile, 595, 842));
        alpha.saveData();
        toolbar("Menu");
        pickPopup("Sync");
        waitForDialog("Uploaded: Alpha");
        byte[] local = Files.readAllBytes(localFile("Alpha.imf").toPath());
        // BigInteger(1, …) reads the digest as a positive number, and %032x pads it to 32
        // lowercase hex digits. A digest whose first byte is 0x0a therefore still starts with
        // "0a", matching the form of the metadata's md5Checksum.
        assertEquals(String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(local))),
                cloudFiles().get("Lanlario/Documents/Alpha.imf").getString("md5Checksum"));
    }
}
