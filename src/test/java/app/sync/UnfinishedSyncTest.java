/*
 * Both scenarios connect, then overwrite the cloud's .properties file through a direct server call
 * made as another device. The next sync therefore finds a record that does not match, and the app
 * warns. Exit must leave the overwritten record untouched and send the app home. In the other
 * scenario, Cancel is pressed on the sync screen and then Continue. The sync must end with the
 * cancel flag set, the notebook made after connect absent from the cloud, and no dialog left.
 */
package app.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lanlario.lanlario.ShellViews;
import com.lanlario.lanlario.data.sync.SyncEngine;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J86: the cloud's sync record does not match (another device mid-sync): "Exit" leaves the cloud alone and closes
 * the app. J82: Cancel on the sync screen stops the sync before any notebook goes up, without a failure message.
 */
@RunWith(RobolectricTestRunner.class)
public class UnfinishedSyncTest extends SyncTestBase {
    @Test
    public void exitLeavesTheCloud() throws Exception {
        startApp();
        connect();
        // The server keeps a file's content as its id plus .bin in the drive folder, next to the
        // JSON metadata.
        File props = new File(driveDir, cloudFiles().get("Lanlario/.properties").getString("id") + ".bin");
        byte[] other = "{\"hash\":12345}".getBytes(StandardCharsets.UTF_8);
        // The id is taken back from the file name so the media upload goes to that same file.
        cloud("PUT", "upload/drive/v2/files/" + props.getName().replace(".bin", "") + "?uploadType=media", other);
        // connect left Settings on screen, so its Sync button starts this sync.
        syncFromSettings();
        waitForDialog("Another device may already be syncing.");
        ShellViews.clickInDialog("Exit");
        waitForSyncEnd();
        // The record still holds the other device's bytes, so Exit wrote nothing to the cloud.
        assertEquals(new String(other, StandardCharsets.UTF_8), new String(Files.readAllBytes(props.toPath()), StandardCharsets.UTF_8));
        Intent home = shadowOf(app.activity).getNextStartedActivity();
        // CATEGORY_HOME on the next started intent shows the app sent the user to the home screen.
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void cancelStopsTheSync() throws Exception {
        startApp();
        connect();
        // Beta is made only after connecting, so it exists locally and only the next sync could
        // upload it.
        backToStart();
        newNotebook("Beta");
        String id = cloudFiles().get("Lanlario/.properties").getString("id");
        cloud("PUT", "upload/drive/v2/files/" + id + "?uploadType=media", "{\"hash\":12345}".getBytes(StandardCharsets.UTF_8));
        toolbar("Menu");
        pickPopup("Sync");
        waitForDialog("Another device may already be syncing.");
        // Cancel is pressed while the warning is still open, so the sync that Continue resumes
        // must stop at once.
        app.activity.cancelButton.performClick();
        ShellViews.clickInDialog("Continue");
        waitForSyncEnd();
        assertTrue(SyncEngine.cancelled);
        assertFalse(cloudFiles().containsKey("Lanlario/Documents/Beta.imf"));
        // No dialog remains, which shows the cancel ended without a failure message.
        assertNull(ShellViews.shownDialog());
    }
}
