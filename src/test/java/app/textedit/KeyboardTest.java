/*
 * Drives the editor's Text tool through EditorDriver and watches Robolectric's shadow of the input
 * method manager to check that the on-screen keyboard follows the focus of the text being edited.
 * Each test first waits in the harness loop for the editing view and the keyboard to appear,
 * because both arrive only after posted work runs. It then ends editing in one way and asserts
 * that the keyboard is hidden and the view unfocused.
 */
package app.textedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;

import com.lanlario.lanlario.AppHarness;
import com.lanlario.lanlario.imf.objects.text.ImfText;
import com.lanlario.lanlario.imf.objects.text.TextInputView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInputMethodManager;

/** J98 (group tshell), J46: a text box gaining focus shows the on-screen keyboard; Back hides it and ends editing, the text kept. */
@RunWith(RobolectricTestRunner.class)
public class KeyboardTest {
    @Test
    public void keyboardFollowsTextFocus() {
        EditorDriver d = new EditorDriver();
        ShadowInputMethodManager keyboard = shadowOf((InputMethodManager) d.app.activity.getSystemService(Context.INPUT_METHOD_SERVICE));
        EditorDriver.click(d.button("Text tool"));
        d.tap(200, 300);
        // The tap is handled on the main looper, so editText stays null until runUntil has idled
        // it; the keyboard is awaited only after that.
        AppHarness.runUntil(() -> d.view.textTool.editText != null, 20000);
        AppHarness.runUntil(keyboard::isSoftInputVisible, 20000);
        TextInputView text = d.view.textTool.editText;
        text.getText().append("Hi");
        // Back is sent through the pre-IME path, the one a real Back key takes while the keyboard
        // is up; idle then lets the posted hide and unfocus run before the asserts.
        text.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppHarness.idle();
        assertFalse(keyboard.isSoftInputVisible());
        assertFalse(text.isFocused());
        // The typed text must have reached the page's first object, so ending editing commits it
        // rather than discarding it.
        assertEquals("Hi", ((ImfText) d.page().getObject(0)).getText().toString());
    }

    /** J46/J98: a text finished by a tap outside it, or by another tool, loses focus and the keyboard. */
    @Test
    public void keyboardHiddenWhenTextFinished() {
        EditorDriver d = new EditorDriver(true, false);
        ShadowInputMethodManager keyboard = shadowOf((InputMethodManager) d.app.activity.getSystemService(Context.INPUT_METHOD_SERVICE));
        EditorDriver.click(d.button("Text tool"));
        // Runs the same steps twice: first finishing with a tap far from the text, then by
        // switching to Draw tool. The second tap is 100 px lower so it does not open the first
        // text again.
        for (boolean tapOutside : new boolean[] {true, false}) {
            d.tap(200, tapOutside ? 300 : 400);
            AppHarness.runUntil(() -> d.view.textTool.editText != null && keyboard.isSoftInputVisible(), 20000);
            TextInputView text = d.view.textTool.editText;
            // Robolectric's activity reports as current focus only what a test sets.
            shadowOf(d.app.activity).setCurrentFocus(text);
            text.getText().append("Hi");
            if (tapOutside) d.tap(600, 100);
            else EditorDriver.click(d.button("Draw tool"));
            assertFalse("tap outside " + tapOutside, keyboard.isSoftInputVisible());
            assertFalse("tap outside " + tapOutside, text.isFocused());
        }
        // One text is kept from each pass, since each had text appended.
        assertEquals(2, d.page().getCount());
    }
}
