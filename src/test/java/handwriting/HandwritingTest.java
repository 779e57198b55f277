/*
 * A Robolectric test of pen handwriting in an open text box. It waits for the recognition model,
 * writes a stroke, lets the quiet period pass, and then checks the inserted text, the menu of
 * other candidates and the handwriting bar's keys. Bar buttons are found by the class of their
 * click listener, not by position.
 */
package handwriting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import app.buttons.BaseButton;
import app.textedit.DirectWritingController;
import app.textedit.EditorDriver;
import com.lanlario.lanlario.AppHarness;
import com.lanlario.lanlario.editor.toolbar.font.OverflowMenuListener;
import com.lanlario.lanlario.imf.objects.text.ImfText;
import com.lanlario.lanlario.imf.objects.text.TextInputView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

/** J88 J89 J90 J91: recognition model downloaded; pen writing in an open text becomes text after 500 ms; the handwriting bar; other candidates. */
@RunWith(RobolectricTestRunner.class)
public class HandwritingTest {
    @Test
    public void writeRecogniseAndEdit() throws Exception {
        EditorDriver d = new EditorDriver(false);
        DirectWritingController text = d.view.textTool;
        TextPredictionTool ink = (TextPredictionTool) text.directWritingHandler;
        // Polls up to 5000 ms for modelReady before a text box is opened.
        AppHarness.runUntil(() -> ink.modelReady, 5000);
        EditorDriver.click(d.button("Text tool"));
        d.tap(200, 300);
        d.type("ab");
        TextInputView et = text.editText;
        // Once a text box is open and has typed text, the handwriting bar is showing.
        assertTrue(ink.toolbarView.isShown());

        // An upright pen line: after 500 ms quiet it is read and inserted at the cursor, a space first.
        d.drag(400, 150, 400, 250);
        // The stroke is held, not yet read, until the quiet period ends.
        assertTrue(ink.hasStrokes());
        Thread.sleep(450); // the app measures the quiet time by the wall clock
        EditorDriver.later(600);
        // Recognition finishes asynchronously, so the test polls until text is added after the two
        // typed characters.
        AppHarness.runUntil(() -> et.length() > 2, 5000);
        assertEquals("ab l", et.getText().toString());
        // Strokes are cleared once they have been read.
        assertFalse(ink.hasStrokes());

        // Another candidate replaces the inserted text.
        EditorDriver.click(button(ink, OverflowMenuListener.class));
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(menu.getMenu().size() > 1);
        // Item 1 is a candidate other than the one inserted, so it must differ from l.
        String other = menu.getMenu().getItem(1).getTitle().toString();
        assertNotEquals("l", other);
        shadowClick(menu, 1);
        assertEquals("ab " + other, et.getText().toString());

        // The bar: space, backspace, return, close.
        EditorDriver.click(button(ink, ToolbarClickListener.class));
        // This backspace removes the space added by the previous click, so only the return below
        // adds a character.
        EditorDriver.click(button(ink, ActionClickListener.class));
        EditorDriver.click(button(ink, ReturnKeyListener.class));
        assertEquals("ab " + other + "\n", et.getText().toString());
        EditorDriver.click(button(ink, CloseClickListener.class));
        // Closing ends editing, which clears editText, and the text is kept in the page's first
        // object.
        assertNull(text.editText);
        assertEquals("ab " + other + "\n", ((ImfText) d.page().getObject(0)).getText().toString());
    }

    /**
     * Invokes the item directly through the platform's MenuItemImpl, as a tap on it would, then
     * idles.
     */
    static void shadowClick(PopupMenu menu, int i) {
        ((com.android.internal.view.menu.MenuItemImpl) menu.getMenu().getItem(i)).invoke();
        AppHarness.idle();
    }

    static View button(TextPredictionTool ink, Class<?> listener) {
        ViewGroup bar = ink.toolbarView;
        for (int i = 0; i < bar.getChildCount(); i++) {
            View v = bar.getChildAt(i);
            // Every child of the bar is cast to BaseButton, and the first whose listener has the
            // given class is returned.
            if (listener.isInstance(((BaseButton) v).clickListener)) return v;
        }
        // With no match, the test fails with the listener class in the message.
        throw new AssertionError("no " + listener);
    }
}
