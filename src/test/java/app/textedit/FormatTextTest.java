/*
 * One test opens a new notebook with the keyboard option off, types "Hello" with the text tool and
 * formats all of it through the text bar. It then types " you" at the cursor with only underline
 * turned on. It checks that the bar's toggles follow the selection, ends the text with the Draw
 * tool, reopens the saved notebook and checks the stored text's spans with covers.
 */
package app.textedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.text.Spanned;
import android.widget.EditText;

import app.buttons.ToggleIconButton;
import app.editor.listeners.TextToolbar;
import app.editor.spans.ColorSpan;
import app.editor.spans.FontSpan;
import app.editor.spans.SizeSpan;
import app.editor.spans.UnderlineSpan;
import com.lanlario.lanlario.R;
import com.lanlario.lanlario.editor.toolbar.font.FontEditor;
import com.lanlario.lanlario.imf.objects.text.ImfTextObject;
import com.lanlario.lanlario.imf.objects.text.TextInputView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J47: the text bar's size, font, bold, italic, underline and colour apply to the selection or to the next typed text; the controls follow the selection. */
@RunWith(RobolectricTestRunner.class)
public class FormatTextTest {
    @Test
    public void formatSelectionAndCursor() throws Exception {
        // Keyboard option off, the form of EditorDriver that text input here requires.
        EditorDriver d = new EditorDriver(false);
        DirectWritingController text = d.view.textTool;
        EditorDriver.click(d.button("Text tool"));
        TextToolbar bar = (TextToolbar) d.bar(text);
        // With the text tool active, a tap at page point (200, 300) opens a new text box, and type
        // waits for that box.
        d.tap(200, 300);
        d.type("Hello");
        TextInputView et = text.editText;

        // The range 0 to 5 covers all of "Hello", so each of the following controls applies to it.
        et.setSelection(0, 5);
        EditorDriver.click(d.button("Bold"));
        EditorDriver.click(d.button("Italics"));
        FontEditor fonts = (FontEditor) EditorDriver.find(bar, v -> v instanceof FontEditor);
        // The font editor is opened by a click before its entry at index 4 is chosen.
        EditorDriver.click(fonts);
        fonts.views.get(4).performClick(); // Times
        EditorDriver.click(bar.redPalette);
        EditorDriver.click(d.button("Font size"));
        EditText size = d.editor.popupWindow.getContentView().findViewById(R.id.number_input);
        // The size is entered as text in the popup's number field and applies only when its OK
        // button is pressed.
        size.setText("48");
        EditorDriver.click(d.editor.popupWindow.getContentView().findViewById(R.id.number_input_ok));

        // Underline at the cursor goes to the next typed text only.
        et.setSelection(5);
        EditorDriver.click(d.button("Underline"));
        d.type(" you");

        // The controls follow the selection: inside "Hello" bold, not underlined.
        et.setSelection(1, 3);
        // 100 ms of looper time let the bar update its toggles for the new selection before they
        // are read.
        EditorDriver.later(100);
        assertTrue(((ToggleIconButton) d.button("Bold")).checked);
        assertFalse(((ToggleIconButton) d.button("Underline")).checked);
        // Switching to the Draw tool ends the text editing before the notebook is left.
        EditorDriver.click(d.button("Draw tool"));

        // The formatted text is the first object on the first page of the reopened file.
        Spanned saved = ((ImfTextObject) d.reopen().rootObject.getPage(0).getObject(0)).getText();
        assertEquals("Hello you", saved.toString());
        assertTrue(covers(saved, FontSpan.class, 0, 5, s -> s.bold));
        assertTrue(covers(saved, FontSpan.class, 0, 5, s -> s.italic));
        assertTrue(covers(saved, FontSpan.class, 0, 5, s -> "Times".equals(s.fontRef.getName2())));
        assertTrue(covers(saved, ColorSpan.class, 0, 5, s -> s.color == Color.RED));
        assertTrue(covers(saved, SizeSpan.class, 0, 5, s -> s.size == 48));
        // " you" occupies 5 to 9 in "Hello you", so the underline covers exactly the typed text;
        // the check on 0 to 1 proves "Hello" has none.
        assertTrue(covers(saved, UnderlineSpan.class, 5, 9, s -> true));
        assertFalse(covers(saved, UnderlineSpan.class, 0, 1, s -> true));
    }

    /**
     * A span counts only if it starts at or before start, ends at or after end, and passes test.
     * getSpans also returns spans that merely overlap the range, and the bounds check filters
     * those out. For example, a span over 0 to 5 covers 0 to 5, but one over 1 to 5 does not.
     */
    static <T> boolean covers(Spanned text, Class<T> type, int start, int end, java.util.function.Predicate<T> test) {
        for (T span : text.getSpans(start, end, type))
            if (text.getSpanStart(span) <= start && text.getSpanEnd(span) >= end && test.test(span)) return true;
        return false;
    }
}
