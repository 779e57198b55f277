package app.editor2;

import static org.junit.Assert.assertEquals;

import app.imf.file.ImfDataFile;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J69 undo / redo page edits: grid Undo and Redo step back and forth through delete and move. */
@RunWith(RobolectricTestRunner.class)
public class UndoPageEditsTest extends PagesTestBase {
    @Test
    public void undoAndRedoDeleteAndMove() throws Exception {
        ImfDataFile file = notebook("Undo", 3);
        openPages(file);
        click("EDIT");
        tap(0);
        click("Delete selected");
        tap(1);
        menu(0, "Move selected before");
        assertEquals(List.of(120, 110), widthsOnDisk(file));
        click("Undo");
        click("Undo");
        assertEquals(List.of(100, 110, 120), widthsOnDisk(file));
        assertEquals(0.5f, pages.undoButton.getAlpha(), 0);
        click("Redo");
        assertEquals(List.of(110, 120), widthsOnDisk(file));
        click("Redo");
        assertEquals(List.of(120, 110), widthsOnDisk(file));
        assertEquals(0.5f, pages.redoButton.getAlpha(), 0);
    }
}
