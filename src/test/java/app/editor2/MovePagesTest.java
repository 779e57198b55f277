package app.editor2;

import static org.junit.Assert.assertEquals;

import app.imf.file.ImfDataFile;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J66 move pages: tile menu "Move selected after" / "Move selected before", undoable. */
@RunWith(RobolectricTestRunner.class)
public class MovePagesTest extends PagesTestBase {
    @Test
    public void moveSelectedAfterAndBeforeAPage() throws Exception {
        ImfDataFile file = notebook("Move", 4);
        openPages(file);
        longPress(1);
        tap(0);
        menu(3, "Move selected after");
        assertEquals(List.of(120, 130, 100, 110), widthsOnDisk(file));
        click("Undo");
        assertEquals(List.of(100, 110, 120, 130), widthsOnDisk(file));

        tap(3);
        menu(1, "Move selected before");
        assertEquals(List.of(100, 130, 110, 120), widthsOnDisk(file));
    }

    /** Pages from both sides of the target keep their order; undo and redo restore each state. */
    @Test
    public void movePagesFromBothSidesOfTarget() throws Exception {
        ImfDataFile file = notebook("Mixed", 6);
        openPages(file);
        longPress(4);
        tap(1);
        menu(3, "Move selected before");
        assertEquals(List.of(100, 120, 110, 140, 130, 150), widthsOnDisk(file));
        click("Undo");
        assertEquals(List.of(100, 110, 120, 130, 140, 150), widthsOnDisk(file));
        click("Redo");
        assertEquals(List.of(100, 120, 110, 140, 130, 150), widthsOnDisk(file));
    }
}
