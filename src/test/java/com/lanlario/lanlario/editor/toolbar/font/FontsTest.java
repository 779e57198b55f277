package com.lanlario.lanlario.editor.toolbar.font;

import static org.junit.Assert.assertEquals;

import android.text.Spanned;

import app.editor.listeners.TextToolbar;
import app.editor.spans.FontSpan;
import app.textedit.DirectWritingController;
import app.textedit.EditorDriver;
import com.lanlario.lanlario.imf.objects.text.ImfTextObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J50: the text bar's font button lists the bundled fonts; a row picks the font of new text; Move reorders; bundled fonts stay. */
@RunWith(RobolectricTestRunner.class)
public class FontsTest {
    @Test
    public void pickMoveAndKeepBundled() throws Exception {
        EditorDriver d = new EditorDriver(false);
        DirectWritingController text = d.view.textTool;
        EditorDriver.click(d.button("Text tool"));
        FontEditor fonts = (FontEditor) EditorDriver.find(d.bar(text), v -> v instanceof FontEditor);
        EditorDriver.click(fonts);
        assertEquals(List.of("Arial", "Calibri", "Comic Sans", "Consolas", "Times"), names(fonts));

        // Long press Times › Move, then tap the first row: Times goes first.
        fonts.views.get(4).performLongClick();
        d.pickPopupItem("Move");
        fonts.views.get(0).performClick();
        assertEquals(List.of("Times", "Arial", "Calibri", "Comic Sans", "Consolas"), names(fonts));
        // Delete is refused for a bundled font.
        fonts.views.get(1).performLongClick();
        d.pickPopupItem("Delete");
        assertEquals(5, fonts.getData().fonts.size());

        fonts.views.get(3).performClick(); // Comic Sans
        assertEquals("Comic Sans", fonts.getText().toString());
        d.tap(200, 300);
        d.type("Hi");
        EditorDriver.click(d.button("Draw tool"));
        Spanned saved = ((ImfTextObject) d.reopen().rootObject.getPage(0).getObject(0)).getText();
        assertEquals("Comic Sans", saved.getSpans(0, 2, FontSpan.class)[0].fontRef.getName2());
    }

    static List<String> names(FontEditor fonts) {
        List<String> names = new ArrayList<>();
        for (android.widget.TextView row : fonts.views) names.add(row.getText().toString());
        return names;
    }
}
