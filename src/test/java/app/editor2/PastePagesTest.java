package app.editor2;

import static org.junit.Assert.assertEquals;

import app.imf.file.ImfDataFile;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J67 paste pages: tile menu "Paste before" / "Paste after", undoable; the clipboard pastes again. */
@RunWith(RobolectricTestRunner.class)
public class PastePagesTest extends PagesTestBase {
    @Test
    public void pasteBeforeAndAfterAPage() throws Exception {
        ImfDataFile file = notebook("Paste", 2);
        openPages(file);
        click("EDIT");
        tap(1);
        click("Copy selected");
        menu(0, "Paste before");
        assertEquals("1 page pasted", pages.statusText.getText().toString());
        assertEquals(List.of(110, 100, 110), widthsOnDisk(file));
        menu(2, "Paste after");
        assertEquals(List.of(110, 100, 110, 110), widthsOnDisk(file));
        click("Undo");
        assertEquals(List.of(110, 100, 110), widthsOnDisk(file));
    }
}
