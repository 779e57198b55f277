/*
 * Uses the Text tool through EditorDriver the way a user would, then checks the page's object
 * count, the committed text's rect, undo and redo, and the contents of a reopened document. A tap
 * opens a text just above its point, and a drag opens a fixed-width box. Switching to Draw tool is
 * what commits or drops the edit.
 */
package app.textedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;

import app.document.Page;
import com.lanlario.lanlario.imf.objects.text.ImfTextObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J46: the Text tool: a tap opens a text there, typed text is committed on a tool switch, undoably; empty text is dropped. */
@RunWith(RobolectricTestRunner.class)
public class WriteTextTest {
    @Test
    public void tapTypeCommit() throws Exception {
        EditorDriver d = new EditorDriver(false);
        DirectWritingController text = d.view.textTool;
        EditorDriver.click(d.button("Text tool"));
        d.tap(200, 300);
        d.type("Hello");
        EditorDriver.click(d.button("Draw tool"));
        // Leaving the tool clears editText, which shows that the edit was closed.
        assertNull(text.editText);
        Page page = d.page();
        assertEquals(1, page.getCount());
        RectF at = page.getObject(0).transform.transform.rect;
        assertEquals(200, at.left, 1);
        // The rect's left edge matches the tap's x within 1, and its top lies within 50 px above
        // the tap's y.
        assertTrue("text just above the tap: " + at, at.top < 300 && at.top > 250);

        // An empty text is dropped when the tool is left.
        EditorDriver.click(d.button("Text tool"));
        d.tap(500, 100);
        // Typing nothing leaves the new text empty, so the tool switch must not add a second
        // object.
        d.type("");
        EditorDriver.click(d.button("Draw tool"));
        assertEquals(1, page.getCount());

        // A single Undo removes the committed text, showing that the commit was one undoable step
        // and that the dropped empty text left no step behind.
        EditorDriver.click(d.button("Undo"));
        assertEquals(0, page.getCount());
        EditorDriver.click(d.button("Redo"));
        assertEquals(1, page.getCount());

        ImfTextObject saved = (ImfTextObject) d.reopen().rootObject.getPage(0).getObject(0);
        assertEquals("Hello", saved.getText().toString());
    }

    /** J46: a dragged box gives a fixed-width text as wide as the box. */
    @Test
    public void dragBoxFixedWidth() throws Exception {
        EditorDriver d = new EditorDriver(false);
        EditorDriver.click(d.button("Text tool"));
        // The box from (100, 400) to (400, 460) is 300 wide, the width asserted below.
        d.drag(100, 400, 400, 460);
        d.type("Hi");
        EditorDriver.click(d.button("Draw tool"));
        ImfTextObject saved = (ImfTextObject) d.reopen().rootObject.getPage(0).getObject(0);
        // A flag of 0 marks a fixed width, as in the layout test.
        assertEquals(0, saved.alignmentFlag.character);
        RectF at = saved.transform.transform.rect;
        assertEquals(100, at.left, 1);
        assertEquals(300, at.width(), 1);
    }
}
