/*
 * Builds a sync conflict on Alpha and resolves it two ways. After a first sync, Beta's bytes are
 * uploaded as Alpha's cloud content and the local Alpha's modified time is moved forward, so both
 * sides changed. A sync from Settings then opens "Resolve sync conflict: Alpha", and conflict
 * picks the given option and waits for the sync to end. The tests compare local bytes and cloud
 * MD5s.
 */
package app.sync;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;

import com.lanlario.lanlario.R;
import com.lanlario.lanlario.ShellViews;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J84: a notebook changed on both sides: "Resolve sync conflict"; Keep cloud downloads the cloud copy, Keep both makes "(Copy n)". */
@RunWith(RobolectricTestRunner.class)
public class ConflictTest extends SyncTestBase {
    /**
     * Set by conflict and read by the tests: the local Alpha file, its bytes before the conflict,
     * and Beta's bytes.
     */
    File alpha;
    byte[] local, beta;

    /** Alpha synced, then changed here and (to Beta's content) on the cloud; the sync asks. */
    void conflict(String option) throws Exception {
        startApp();
        newNotebook("Alpha");
        newNotebook("Beta", 2);
        connect();
        alpha = localFile("Alpha.imf");
        local = Files.readAllBytes(alpha.toPath());
        beta = Files.readAllBytes(localFile("Beta.imf").toPath());
        String id = cloudFiles().get("Lanlario/Documents/Alpha.imf").getString("id");
        // Beta's bytes become Alpha's content in the cloud.
        cloud("PUT", "upload/drive/v2/files/" + id + "?uploadType=media", beta);
        // Moving the modified time 60000 ms later marks the local Alpha as changed as well.
        alpha.setLastModified(alpha.lastModified() + 60000);

        syncFromSettings();
        continueUnfinishedSync();
        waitForDialog("Resolve sync conflict: Alpha");
        Dialog dialog = ShellViews.shownDialog();
        // Picks the option in the dialog's menu; OK then applies it.
        ShellViews.pick(dialog.findViewById(R.id.options_menu), option);
        dialog.findViewById(R.id.options_ok).performClick();
        waitForSyncEnd();
    }

    /**
     * Returns the MD5 the mock cloud lists for the file at that path.
     */
    String md5(String path) throws Exception {
        return cloudFiles().get(path).getString("md5Checksum");
    }

    @Test
    public void keepCloud() throws Exception {
        conflict("Keep cloud");
        // Keep cloud replaces the local Alpha with the cloud content, which is Beta's bytes.
        assertArrayEquals(beta, Files.readAllBytes(alpha.toPath()));
        // Alpha's cloud copy still matches Beta's, so nothing local was uploaded over it.
        assertEquals(md5("Lanlario/Documents/Beta.imf"), md5("Lanlario/Documents/Alpha.imf"));
    }

    @Test
    public void keepBoth() throws Exception {
        conflict("Keep both");
        // Keep both leaves the local Alpha untouched and saves the cloud content as "Alpha (Copy
        // 1).imf".
        assertArrayEquals(local, Files.readAllBytes(alpha.toPath()));
        assertArrayEquals(beta, Files.readAllBytes(localFile("Alpha (Copy 1).imf").toPath()));
        assertEquals(md5("Lanlario/Documents/Beta.imf"), md5("Lanlario/Documents/Alpha (Copy 1).imf"));
        JSONObject cloudAlpha = cloudFiles().get("Lanlario/Documents/Alpha.imf");
        // MD5 of the local bytes as 32 lowercase hex digits; BigInteger(1, …) keeps it positive,
        // and %032x pads leading zeros, so a digest beginning 0x0a still prints "0a…". A match
        // means the local Alpha was uploaded.
        assertEquals(String.format("%032x", new java.math.BigInteger(1, java.security.MessageDigest.getInstance("MD5").digest(local))),
                cloudAlpha.getString("md5Checksum"));
    }
}
