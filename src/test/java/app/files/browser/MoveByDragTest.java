/*
 * Drives drag-and-drop moves on the Start screen's card grid through StartTestBase: a card is
 * long-pressed, then drag events are replayed on a target view, and the test checks the files on
 * disk and the listed titles. It covers a move into a folder and back out to the root, a drop on
 * the root breadcrumb that meets a name clash and prompts for a new name, and a folder dropped on
 * itself and then on another folder.
 */
package app.files.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanlario.lanlario.start.files.FileView;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J16: a card dragged onto a folder card, a breadcrumb or the back arrow is moved there. */
@RunWith(RobolectricTestRunner.class)
public class MoveByDragTest extends StartTestBase {
    @Test
    public void dragIntoAFolderAndBackOutByTheBackArrow() {
        startApp();
        newNotebook("Alpha");
        fab("Create Folder");
        answerInput("Box");

        // Once the move is done only the folder is left at the root, so titles() must be exactly
        // ["Box"].
        drop(card("Box"), dragged("Alpha"));
        assertTrue(new File(root().file, "Box/Alpha.imf").exists());
        assertEquals(Arrays.asList("Box"), titles());

        card("Box").performClick();
        // Box is empty, so no card is bound there and the drop goes to the screen's empty image;
        // the test expects this drop to move the file back up to the root.
        drop(screen().emptyImage, dragged("Alpha"));
        assertTrue(new File(root().file, "Alpha.imf").exists());
        assertFalse(new File(root().file, "Box/Alpha.imf").exists());
    }

    @Test
    public void dropOnABreadcrumbAsksForANewNameOnAClash() {
        startApp();
        newNotebook("Alpha");
        fab("Create Folder");
        answerInput("Box");
        card("Box").performClick();
        // This second "Alpha" is made inside Box, so dropping it on the root breadcrumb meets the
        // root's own Alpha.imf.
        newNotebook("Alpha");
        assertEquals("Box", browser().currentFolder.getName());

        // the root folder's breadcrumb
        drop(page.folderNavigation.getChildAt(0), dragged("Alpha"));
        assertTrue(dialogText().contains("Destination already contains a file with the same name"));
        // Answering the clash prompt with "Alpha 2" keeps both root files and leaves Box without
        // Alpha.imf.
        answerInput("Alpha 2");
        assertTrue(new File(root().file, "Alpha 2.imf").exists());
        assertTrue(new File(root().file, "Alpha.imf").exists());
        assertFalse(new File(root().file, "Box/Alpha.imf").exists());
    }

    /** Long-presses the card, which starts a drag carrying its file, and returns that file. */
    private Object dragged(String title) {
        // The file returned here becomes the local state that drop() puts into every synthetic
        // drag event.
        FileView card = card(title);
        card.performLongClick();
        return card.item.file;
    }

    @Test
    public void aFolderMovesIntoAnotherButNotIntoItself() {
        startApp();
        fab("Create Folder");
        answerInput("Box");
        fab("Create Folder");
        answerInput("Crate");
        // Dropping Box on its own card must leave it in place, still a directory at the root.
        drop(card("Box"), dragged("Box"));
        assertTrue(new File(root().file, "Box").isDirectory());
        drop(card("Crate"), dragged("Box"));
        assertTrue(new File(root().file, "Crate/Box").isDirectory());
        // After Box moves into Crate, only Crate is listed at the root.
        assertEquals(Arrays.asList("Crate"), titles());
    }
}
