/*
 * Launches a fresh install to get the sticker resources, stops it, then plants files in its files
 * directory and launches again. The second launch's load is expected to remove trash items
 * backdated eight days, including a whole folder, and a resource nothing uses. It also flattens
 * the legacy backup folder into backups.
 */
package app.action;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.export.ui.StartPage;
import app.prefs.AppPreferences;

import com.lanlario.lanlario.AppHarness;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipInputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J2: loading the notebook store prunes old trash, unused resources and legacy backup folders. */
@RunWith(RobolectricTestRunner.class)
public class StoreLoadTest {
    @After
    public void freshStoreAfter() {
        AppPreferences.prefs = null; // the options changed here stay with this test
    }

    /**
     * Eight days in milliseconds; items backdated by this are pruned, while newTrash, left at the
     * current time, is kept.
     */
    static final long DAYS_8 = 8L * 24 * 3600 * 1000;

    /**
     * Copies the first entry of the bundled asset zip to file, giving a valid notebook; Files.copy
     * throws if the target already exists.
     */
    static void writeNotebook(File file) throws IOException {
        file.getParentFile().mkdirs();
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("Notebook Undated.lanlario");
             ZipInputStream zip = new ZipInputStream(in)) {
            zip.getNextEntry();
            Files.copy(zip, file.toPath());
        }
    }

    static String[] resourceNames(File files) {
        // File.list returns null when resources is missing, so this helper needs the folder to
        // exist.
        String[] names = new File(files, "resources").list();
        Arrays.sort(names);
        return names;
    }

    @Test
    public void resumePrunesTheStore() throws Exception {
        AppPreferences.prefs = null; // a fresh install, so the first launch adds the stickers
        AppHarness first = new AppHarness();
        first.waitForScreen(StartPage.class);
        File files = first.activity.getFilesDir();
        String[] stickers = resourceNames(files);
        assertEquals(4, stickers.length);
        // The first activity is torn down before files are planted, so the prune checked below
        // happens during the second launch.
        first.controller.pause().stop().destroy();

        File oldTrash = new File(files, "trash/old.imf"), newTrash = new File(files, "trash/new.imf");
        writeNotebook(oldTrash);
        writeNotebook(newTrash);
        // Backdated after writing; the folder below is backdated through its own timestamp,
        // although its file inside is new.
        oldTrash.setLastModified(System.currentTimeMillis() - DAYS_8);
        File oldFolder = new File(files, "trash/Old folder");
        writeNotebook(new File(oldFolder, "in.imf"));
        oldFolder.setLastModified(System.currentTimeMillis() - DAYS_8);
        // After load, the legacy folder is gone and kept.imf sits directly in backups.
        writeNotebook(new File(files, "backups/legacy/kept.imf"));
        File orphan = new File(files, "resources/orphan.img");
        Files.write(orphan.toPath(), new byte[]{1, 2, 3});

        AppHarness second = new AppHarness();
        second.waitForScreen(StartPage.class);
        assertFalse(oldTrash.exists());
        assertFalse(oldFolder.exists());
        assertTrue(newTrash.exists());
        assertFalse(new File(files, "backups/legacy").exists());
        assertTrue(new File(files, "backups/kept.imf").exists());
        // orphan.img is gone, while the four stickers, which are still in use, remain.
        assertArrayEquals(stickers, resourceNames(files));
    }
}
