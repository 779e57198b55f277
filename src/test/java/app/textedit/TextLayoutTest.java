/*
 * Checks the layout buttons of the bar beside an edited text: fixing and unfixing width,
 * alignment, letter spacing and line height. Each value is read back from the ImfTextObject,
 * undone and redone, and then read again from a reopened document. item finds a bar button by the
 * type of its click listener, and number drives the number popup that the spacing and height
 * buttons open. As a result, the test relies on button order only for the first button.
 */
package app.textedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import app.buttons.BaseButton;
import app.toolbar.HeightScaleClickListener;
import app.toolbar.PopupMenuClickListener;
import app.toolbar.SpacingClickListener;
import com.lanlario.lanlario.R;
import com.lanlario.lanlario.imf.objects.text.ImfText;
import com.lanlario.lanlario.imf.objects.text.ImfTextObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** J48: the bar beside the text: fix width, unfix width (grows with its text), align, letter spacing, line height; undoable and saved. */
@RunWith(RobolectricTestRunner.class)
public class TextLayoutTest {
    /**
     * The driver shared by the test and the item and number helpers.
     */
    EditorDriver d;

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text is measured, so a free width follows its text
    public void alignSpacingHeightWidth() throws Exception {
        d = new EditorDriver(false);
        DirectWritingController text = d.view.textTool;
        EditorDriver.click(d.button("Text tool"));
        d.tap(200, 300);
        d.type("Hello");
        ImfTextObject obj = (ImfTextObject) text.editText.imfText;

        // A null listener type selects the bar's first button, which opens the full set, so Fix
        // width and the listener-typed buttons below can be found.
        EditorDriver.click(item(text, null));
        EditorDriver.click(d.button("Fix width"));
        // An alignmentFlag character of 0 goes with a fixed width and 1 with a free one, as the
        // asserts after Unfix width and after Undo show.
        assertEquals(0, obj.alignmentFlag.character);
        float fixed = obj.transform.transform.rect.width();
        d.type(" wide world");
        EditorDriver.click(d.button("Unfix width"));
        assertEquals(1, obj.alignmentFlag.character);
        // Once unfixed, the box follows its measured text, so "Hello wide world" must more than
        // double the width it had at Fix width; measuring needs native graphics.
        assertTrue("grows with its text: " + fixed + " " + obj.transform.transform.rect, obj.transform.transform.rect.width() > fixed * 2);
        // Undo returns both the flag and the width, within 1, to their fixed state.
        EditorDriver.click(d.button("Undo"));
        assertEquals(0, obj.alignmentFlag.character);
        assertEquals(fixed, obj.transform.transform.rect.width(), 1);

        EditorDriver.click(item(text, PopupMenuClickListener.class));
        d.pickPopupItem("Align Center");
        // Lets the popup choice apply before the alignment is read.
        EditorDriver.later(100);
        assertEquals(ImfText.CENTER, obj.getAlignment());

        // Letter spacing and line height are entered as typed strings through the number popup and
        // read back within 1e-4.
        number(item(text, SpacingClickListener.class), "0.2");
        assertEquals(0.2f, obj.letterSpacing.value, 1e-4);
        number(item(text, HeightScaleClickListener.class), "1.5");
        assertEquals(1.5f, obj.lineSpacing.value, 1e-4);

        // Undo reverts only the last change, the line height, back to 1; Redo restores 1.5 so the
        // reopened file should hold every setting.
        EditorDriver.click(d.button("Undo"));
        assertEquals(1f, obj.lineSpacing.value, 1e-4);
        EditorDriver.click(d.button("Redo"));
        // Switching tool ends editing, which commits the text before reopen reads the saved
        // document.
        EditorDriver.click(d.button("Draw tool"));

        // Reads the first object of the first page of the reopened document, the saved copy of
        // this text.
        ImfTextObject saved = (ImfTextObject) d.reopen().rootObject.getPage(0).getObject(0);
        assertEquals(0, saved.alignmentFlag.character);
        assertEquals(ImfText.CENTER, saved.getAlignment());
        assertEquals(0.2f, saved.letterSpacing.value, 1e-4);
        assertEquals(1.5f, saved.lineSpacing.value, 1e-4);
    }

    /** The button of the bar beside the text whose click listener has the given type; null: the first button (the menu of all). */
    View item(DirectWritingController text, Class<?> listener) {
        ViewGroup bar = text.inputController.anchor;
        // Returns the first matching child. When a listener type is given, every child is cast to
        // BaseButton; a null type matches child 0 at once.
        for (int i = 0; i < bar.getChildCount(); i++) {
            View v = bar.getChildAt(i);
            if (listener == null || listener.isInstance(((BaseButton) v).clickListener)) return v;
        }
        // When no button matches, the test stops with the listener type in the message.
        throw new AssertionError("no " + listener);
    }

    void number(View button, String value) {
        EditorDriver.click(button);
        // Takes the most recent popup the application shadow recorded, the one the click has just
        // opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) popup.getContentView().findViewById(R.id.number_input)).setText(value);
        // OK applies the value typed into the field.
        EditorDriver.click(popup.getContentView().findViewById(R.id.number_input_ok));
    }
}
