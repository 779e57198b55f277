package app.editor2;

import static org.junit.Assert.assertEquals;

import app.imf.file.ImfDataFile;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J65 delete pages: "Delete selected" button and tile menu, undoable. */
@RunWith(RobolectricTestRunner.class)
public class DeletePagesTest extends PagesTestBase {
    @Test
    public void deleteSelectedPagesAndUndo() throws Exception {
        ImfDataFile file = notebook("Del", 4);
        openPages(file);
        click("EDIT");
        tap(1);
        tap(3);
        click("Delete selected");
        assertEquals("2 pages deleted", pages.statusText.getText().toString());
        assertEquals(List.of(100, 120), widthsOnDisk(file));
        assertEquals(2, pages.pagesView.getAdapter().getItemCount());
        click("Undo");
        assertEquals(List.of(100, 110, 120, 130), widthsOnDisk(file));

        tap(0);
        menu(2, "Delete selected");
        assertEquals(List.of(110, 120, 130), widthsOnDisk(file));
    }
}
