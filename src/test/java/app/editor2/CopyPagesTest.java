package app.editor2;

import static org.junit.Assert.assertEquals;

import app.imf.file.ImfDataFile;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J64 copy pages: "Copy selected" button and tile menu; the clipboard pastes into another notebook. */
@RunWith(RobolectricTestRunner.class)
public class CopyPagesTest extends PagesTestBase {
    @Test
    public void copiedPagesPasteIntoAnotherNotebook() throws Exception {
        ImfDataFile a = notebook("A", 3);
        ImfDataFile b = notebook("B", 1, 500);
        openPages(a);
        click("EDIT");
        tap(2);
        menu(1, "Copy selected");
        assertEquals(1, PagesEditor.CLIPBOARD.count());
        tap(0);
        click("Copy selected");
        assertEquals(2, PagesEditor.CLIPBOARD.count());
        assertEquals("2 pages copied. Tap and hold on a page to paste", pages.statusText.getText().toString());

        openPages(b);
        assertEquals("2 pages in clipboard", pages.statusText.getText().toString());
        longPress(0);
        menu(0, "Paste after");
        assertEquals(List.of(500, 100, 120), widthsOnDisk(b));
        assertEquals(List.of(100, 110, 120), widthsOnDisk(a));
    }
}
