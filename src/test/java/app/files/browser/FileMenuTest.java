/*
 * Works each entry of a notebook or folder card's menu on the start page and checks the result on
 * disk as well as in the dialogs and titles. The MD5 for Info is computed here from the file's
 * bytes, and a copy's page index is set and read through AppProperties. Trashing is made to fail
 * by putting a plain file where the trash directory was, and a broken notebook is made by renaming
 * a background type inside the first entry of a bundled package. The trash helper makes the trash
 * store ensure its entry before handing it back.
 */
package app.files.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.core.AppProperties;
import app.imf.file.ImfDataFile;
import app.imf.file.TrashFile;
import app.tasks.TaskScheduler;

import com.lanlario.lanlario.AppHarness;
import com.lanlario.lanlario.R;
import com.lanlario.lanlario.start.files.FileView;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J17 J18 J19 J20 J21 J8: a card's menu: Info, Copy, Rename, Trash (delete when trashing fails), Logs of a broken file. */
@RunWith(RobolectricTestRunner.class)
public class FileMenuTest extends StartTestBase {
    @Test
    public void infoShowsNamePathSizeAndMd5() throws Exception {
        startApp();
        newNotebook("Alpha");
        File disk = new File(root().file, "Alpha.imf");
        cardMenu("Alpha", "Info");
        String text = dialogText();
        // The digest is formatted as 32 lowercase hex digits with leading zeros, and the dialog
        // text is lowercased before matching, so the case of the checksum label does not matter.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(Files.readAllBytes(disk.toPath()))));
        assertTrue(text, text.contains("Name: Alpha"));
        assertTrue(text, text.contains("Path: ") && text.contains("Alpha.imf"));
        // Raw Size must be the exact byte length of the file on disk.
        assertTrue(text, text.contains("Raw Size: " + disk.length() + " bytes"));
        assertTrue(text, text.toLowerCase().contains("checksum: " + md5));

        // The file gone from the disk: Info shows nothing, and the app goes on.
        assertTrue(disk.delete());
        cardMenu("Alpha", "Info");
        assertEquals(text, dialogText());
    }

    @Test
    public void copyMakesANewIdentityOnTheSamePage() {
        startApp();
        newNotebook("Alpha", 2);
        ImfDataFile source = file("Alpha");
        // The source's data is loaded before its page index is set, and the copy is loaded the
        // same way before its index is read.
        source.loadData();
        // The source is left on its second page, index 1, which the copy must carry over.
        AppProperties.setCurrentPageIndex(source.imfFile, 1);
        cardMenu("Alpha", "Copy");
        // The suggested name adds (Copy) to the original name.
        assertEquals("Alpha (Copy)", ((EditText) latestDialog().findViewById(R.id.input_text)).getText().toString());
        latestDialog().findViewById(R.id.input_ok_button).performClick();
        AppHarness.idle();

        assertTrue(new File(root().file, "Alpha (Copy).imf").exists());
        ImfDataFile copy = file("Alpha (Copy)");
        copy.loadData();
        // The copy gets its own meta id, while its page count and current page index stay as in
        // the source.
        assertNotEquals(source.imfFile.meta.id.value, copy.imfFile.meta.id.value);
        assertEquals(2, copy.imfFile.rootObject.getPageCount());
        assertEquals(1, AppProperties.getCurrentPageIndex(copy.imfFile));
    }

    @Test
    public void renameKeepsTheExtensionForFilesAndFolders() {
        startApp();
        newNotebook("Alpha");
        cardMenu("Alpha", "Rename");
        answerInput("Beta");
        // Rename replaces the name but keeps .imf, while a folder is renamed as it stands.
        assertTrue(new File(root().file, "Beta.imf").exists());
        assertFalse(new File(root().file, "Alpha.imf").exists());

        fab("Create Folder");
        answerInput("Box");
        cardMenu("Box", "Rename");
        answerInput("Crate");
        assertTrue(new File(root().file, "Crate").isDirectory());
        // Titles list notebooks and folders together, here as Beta then Crate.
        assertEquals(Arrays.asList("Beta", "Crate"), titles());
    }

    @Test
    public void renameRefusesATakenName() {
        startApp();
        newNotebook("Alpha");
        newNotebook("Beta");
        cardMenu("Alpha", "Rename");
        answerInput("Beta");
        // A taken name shows this message in the input dialog and leaves the original file in
        // place.
        assertEquals("Name already exists", ((TextView) latestDialog().findViewById(R.id.input_message_text)).getText().toString());
        assertTrue(new File(root().file, "Alpha.imf").exists());
    }

    @Test
    public void trashMovesTheFileIntoTrash() {
        startApp();
        newNotebook("Alpha");
        cardMenu("Alpha", "Trash");
        assertTrue(dialogText().contains("This file will be moved to Trash"));
        pressDialog("Yes");
        assertFalse(new File(root().file, "Alpha.imf").exists());
        assertTrue(titles().isEmpty());
        // The file now lives in the trash store's directory under its own name.
        assertTrue(new File(trash().file, "Alpha.imf").exists());
    }

    @Test
    public void whenTrashingFailsFilesAndFoldersMayBeDeletedPermanently() throws Exception {
        startApp();
        newNotebook("Alpha");
        // The trash folder is replaced by a plain file, so nothing can move into it.
        File trashDir = trash().file;
        // The directory is emptied first because File.delete does not remove a directory that
        // still has files in it.
        for (File f : trashDir.listFiles()) f.delete();
        trashDir.delete();
        // createNewFile leaves a plain file at the trash path, so moves into it fail.
        trashDir.createNewFile();

        cardMenu("Alpha", "Trash");
        pressDialog("Yes");
        assertTrue(dialogText().contains("Failed to trash. Delete permanently?"));
        // Until the user answers, the notebook stays where it was.
        assertTrue(new File(root().file, "Alpha.imf").exists());
        // The reloaded card's thumbnail, read from the file, is drawn before the user answers.
        CountDownLatch drawn = new CountDownLatch(1);
        // A task on the render queue counts the latch down, and the test waits up to 10 seconds
        // for it before answering.
        TaskScheduler.renderQueue.accept(drawn::countDown);
        assertTrue(drawn.await(10, TimeUnit.SECONDS));
        pressDialog("Yes");
        assertFalse(new File(root().file, "Alpha.imf").exists());
        assertTrue(titles().isEmpty());

        fab("Create Folder");
        answerInput("Box");
        cardMenu("Box", "Trash");
        pressDialog("Yes");
        assertTrue(dialogText().contains("Failed to trash. Delete permanently?"));
        // Folders follow the same path: the failed trash offers a permanent delete, which removes
        // the directory.
        pressDialog("Yes");
        assertFalse(new File(root().file, "Box").exists());
        assertTrue(titles().isEmpty());
    }

    @Test
    public void logsListTheErrorsFoundWhenReading() throws Exception {
        // A notebook whose first page background has a name no reader knows.
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Documents");
        dir.mkdirs();
        try (ZipInputStream zip = new ZipInputStream(RuntimeEnvironment.getApplication().getAssets().open("Notebook Portrait.lanlario"))) {
            zip.getNextEntry();
            // ISO_8859_1 maps each byte to one char and back, so the binary content survives the
            // string round trip apart from the replaced name.
            String bytes = new String(zip.readAllBytes(), StandardCharsets.ISO_8859_1);
            Files.write(new File(dir, "Broken.imf").toPath(),
                    bytes.replaceFirst("LinedBackground\\{", "LinedBackgroune{").getBytes(StandardCharsets.ISO_8859_1));
        }
        startApp();
        FileView card = card("Broken");
        // The error turns up when the thumbnail is drawn; the card shows the warning from then on.
        AppHarness.runUntil(() -> card.previewImage.getDrawable() != null, 10000);
        drawerItem("My Notes");
        // The warning is checked on a card built again after reselecting My Notes, since it shows
        // only once the error has been found.
        assertEquals(View.VISIBLE, card("Broken").warningIcon.getVisibility());
        cardMenu("Broken", "Logs");
        assertTrue(dialogText(), dialogText().contains("File Logs: Broken.imf"));
        // The logs dialog names the file and quotes the unknown background name.
        assertTrue(dialogText(), dialogText().contains("LinedBackgroune"));
    }

    private TrashFile trash() {
        // ensureEntry runs before entry is read, so the returned TrashFile is the one the store
        // holds.
        app.activity.viewModel.dataModel.trashStore.ensureEntry();
        return app.activity.viewModel.dataModel.trashStore.entry;
    }
}
