/*
 * Exercises the backup list and the trash from the start page. Backups are seeded by writing the
 * same planner bytes, the first entry of a bundled package asset, into Documents and backups
 * before the app starts, and are then copied home and deleted through card menus. Notebooks, and a
 * folder that holds one, are trashed, listed, restored to the root folder and deleted for good,
 * with each step checked both on disk and in the card titles.
 */
package app.files.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.lanlario.lanlario.AppHarness;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.zip.ZipInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J22 J23 J20: a notebook's auto-backups (Copy to home, Delete Permanently); Trash of notebooks and folders (Restore, Delete Permanently). */
@RunWith(RobolectricTestRunner.class)
public class BackupsTrashTest extends StartTestBase {
    @Test
    public void backupsAreListedCopiedHomeAndDeleted() throws Exception {
        // An imported planner and one auto-backup of it, as the editor leaves them (J59).
        File files = RuntimeEnvironment.getApplication().getFilesDir();
        // The same bytes go to both places, so the backup matches the notebook in Documents.
        byte[] planner = plannerBytes();
        new File(files, "Documents").mkdirs();
        new File(files, "backups").mkdirs();
        // The files are written before startApp, so they are already there when the app first
        // lists its folders.
        Files.write(new File(files, "Documents/Plan.imf").toPath(), planner);
        File backup = new File(files, "backups/Plan.imf");
        Files.write(backup.toPath(), planner);
        startApp();

        // Backups opened from a card's menu show that notebook's backups, with its name in the
        // first breadcrumb.
        cardMenu("Plan", "Backups");
        assertTrue(screen().mode instanceof BackupListPanel);
        assertEquals("Backups: Plan", ((TextView) page.folderNavigation.getChildAt(0)).getText().toString());
        assertEquals(Arrays.asList("Plan"), titles());
        // The drawer's Backups entry shows every backup, which here is still just Plan.
        drawerItem("Backups");
        assertEquals(Arrays.asList("Plan"), titles());

        cardMenu("Plan", "Copy to home");
        // Plan.imf is already in the root folder, so the copy gets the (1) suffix.
        assertEquals("File copied as Plan(1).imf", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(root().file, "Plan(1).imf").exists());

        cardMenu("Plan", "Delete Permanently");
        pressDialog("Yes");
        // Permanent delete removes the backup file itself, and the list empties.
        assertFalse(backup.exists());
        assertEquals(Collections.emptyList(), titles());
    }

    @Test
    public void trashRestoresToMyNotesOrDeletesForGood() {
        startApp();
        newNotebook("Alpha");
        newNotebook("Beta");
        cardMenu("Alpha", "Trash");
        pressDialog("Yes");
        cardMenu("Beta", "Trash");
        pressDialog("Yes");
        // The trash directory under the app's files directory is where the permanent delete is
        // checked.
        File trashDir = new File(app.activity.getFilesDir(), "trash");

        drawerItem("Trash");
        // The trash lists both notebooks by name, Alpha before Beta.
        assertEquals(Arrays.asList("Alpha", "Beta"), titles());
        cardMenu("Alpha", "Restore");
        assertEquals("File restored to home folder.", ShadowToast.getTextOfLatestToast());
        // Restore puts the notebook back in the root folder under its old name and drops it from
        // the trash list.
        assertTrue(new File(root().file, "Alpha.imf").exists());
        assertEquals(Arrays.asList("Beta"), titles());

        cardMenu("Beta", "Delete Permanently");
        pressDialog("Yes");
        // Delete Permanently removes the file from the trash directory on disk.
        assertFalse(new File(trashDir, "Beta.imf").exists());
        assertEquals(Collections.emptyList(), titles());
    }

    @Test
    public void foldersGoToTrashWithTheirNotebooksAndComeBack() {
        startApp();
        fab("Create Folder");
        answerInput("Box");
        // Inner is created inside Box, and the root breadcrumb then leads back out so Box can be
        // trashed.
        card("Box").performClick();
        newNotebook("Inner");
        page.folderNavigation.getChildAt(0).performClick();
        AppHarness.idle();
        cardMenu("Box", "Trash");
        // A folder gets its own wording in the confirmation.
        assertTrue(dialogText().contains("This folder will be moved to Trash"));
        pressDialog("Yes");
        // The whole folder leaves the root, the notebook inside it included.
        assertFalse(new File(root().file, "Box").exists());

        drawerItem("Trash");
        assertEquals(Arrays.asList("Box"), titles());
        cardMenu("Box", "Restore");
        // Restoring the folder brings its notebook back at the same path.
        assertTrue(new File(root().file, "Box/Inner.imf").exists());
        assertEquals(Collections.emptyList(), titles());

        // My Notes opens at the focused notebook's folder, Box; its root breadcrumb leads out.
        drawerItem("My Notes");
        assertEquals("Box", browser().currentFolder.getName());
        page.folderNavigation.getChildAt(0).performClick();
        AppHarness.idle();
        cardMenu("Box", "Trash");
        pressDialog("Yes");
        drawerItem("Trash");
        cardMenu("Box", "Delete Permanently");
        pressDialog("Yes");
        // Permanent delete removes the trashed folder's directory.
        assertFalse(new File(app.activity.getFilesDir(), "trash/Box").exists());
        assertEquals(Collections.emptyList(), titles());
    }

    private static byte[] plannerBytes() throws Exception {
        // The package is a zip; its first entry is read whole and used as a raw notebook file.
        try (ZipInputStream zip = new ZipInputStream(RuntimeEnvironment.getApplication().getAssets().open("Notebook Portrait.lanlario"))) {
            zip.getNextEntry();
            return zip.readAllBytes();
        }
    }
}
