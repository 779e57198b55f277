/*
 * Syncs notebook Alpha, then changes the cloud behind the app's back, first deleting it and then
 * renaming it to Gamma.imf. Each time the test syncs from Settings and answers the dialog that
 * follows. "Restore" must upload Alpha again, and "Confirm" must drop the local Alpha for a local
 * Gamma with the same bytes.
 */
package app.sync;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanlario.lanlario.ShellViews;

import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J85: a notebook deleted on the cloud: "Restore" uploads it again; renamed there: "Confirm" drops the local copy for the new name. */
@RunWith(RobolectricTestRunner.class)
public class CloudChangeTest extends SyncTestBase {
    @Test
    public void restoreThenConfirm() throws Exception {
        startApp();
        newNotebook("Alpha");
        connect();
        // Deletes Alpha's cloud copy on the mock server using the file id from the cloud listing.
        cloud("DELETE", "drive/v2/files/" + cloudFiles().get("Lanlario/Documents/Alpha.imf").getString("id"), null);
        syncFromSettings();
        continueUnfinishedSync();
        waitForDialog("Restore");
        ShellViews.clickInDialog("Restore");
        waitForSyncEnd();
        // Restore puts Alpha back under its old cloud path.
        assertTrue(cloudFiles().containsKey("Lanlario/Documents/Alpha.imf"));

        // Alpha's bytes are kept before the rename to compare with the local Gamma afterwards.
        byte[] alpha = Files.readAllBytes(localFile("Alpha.imf").toPath());
        // A metadata PUT that changes only the title renames the cloud file to Gamma.imf.
        cloud("PUT", "drive/v2/files/" + cloudFiles().get("Lanlario/Documents/Alpha.imf").getString("id"), "{\"title\":\"Gamma.imf\"}".getBytes());
        syncFromSettings();
        continueUnfinishedSync();
        waitForDialog("Confirm");
        ShellViews.clickInDialog("Confirm");
        waitForSyncEnd();
        assertFalse(cloudFiles().containsKey("Lanlario/Documents/Alpha.imf"));
        // localFile gives null for a missing file, so Alpha must be gone locally.
        assertTrue(localFile("Alpha.imf") == null);
        assertArrayEquals(alpha, Files.readAllBytes(localFile("Gamma.imf").toPath()));
    }
}
