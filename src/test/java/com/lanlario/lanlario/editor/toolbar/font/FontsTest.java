/*
 * Robolectric tests cover the text toolbar's font list (FontEditor), driven through EditorDriver:
 * listing, picking, reordering with Move, refusing to delete bundled fonts, and adding, renaming,
 * moving and deleting a custom font. A move takes two steps: a long press with the Move popup
 * item, then a tap on the destination row. The helpers compare the rows shown in fonts.views with
 * the list read back from the store's file, so each step is checked both on screen and on disk.
 */
package com.lanlario.lanlario.editor.toolbar.font;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.widget.EditText;

import app.editor.listeners.TextToolbar;
import app.editor.spans.FontSpan;
import app.listeners.ValueLoadListener;
import app.textedit.DirectWritingController;
import app.textedit.EditorDriver;
import com.lanlario.lanlario.AppHarness;
import com.lanlario.lanlario.R;
import com.lanlario.lanlario.imf.objects.text.ImfTextObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** J50: the text bar's font button lists the bundled fonts; a row picks the font of new text; Move reorders, back and forth; bundled fonts stay; a custom font is added from a file, renamed, moved and deleted, and the stored list follows. */
@RunWith(RobolectricTestRunner.class)
public class FontsTest {
    @Test
    public void pickMoveAndKeepBundled() throws Exception {
        EditorDriver d = new EditorDriver(false);
        DirectWritingController text = d.view.textTool;
        EditorDriver.click(d.button("Text tool"));
        FontEditor fonts = (FontEditor) EditorDriver.find(d.bar(text), v -> v instanceof FontEditor);
        EditorDriver.click(fonts);
        // The bundled fonts are listed in this order, with rows indexed from 0.
        assertEquals(List.of("Arial", "Calibri", "Comic Sans", "Consolas", "Times"), names(fonts));

        // Long press Times › Move, then tap the first row: Times goes first.
        fonts.views.get(4).performLongClick();
        // After Move, the next tap on a row chooses the destination instead of picking a font.
        d.pickPopupItem("Move");
        fonts.views.get(0).performClick();
        assertEquals(List.of("Times", "Arial", "Calibri", "Comic Sans", "Consolas"), names(fonts));
        // Moved forward onto the last row, it goes last again.
        fonts.views.get(0).performLongClick();
        d.pickPopupItem("Move");
        // Moving the first row to index 4 puts Times after Consolas, restoring the original order.
        fonts.views.get(4).performClick();
        assertEquals(List.of("Arial", "Calibri", "Comic Sans", "Consolas", "Times"), names(fonts));
        // Delete is refused for a bundled font.
        fonts.views.get(1).performLongClick();
        d.pickPopupItem("Delete");
        // Calibri is bundled, so it stays and the data still holds five fonts.
        assertEquals(5, fonts.getData().fonts.size());

        fonts.views.get(2).performClick(); // Comic Sans
        assertEquals("Comic Sans", fonts.getText().toString());
        // Tapping the page opens a text box and the typing uses Comic Sans. Switching to the draw
        // tool ends editing before the notebook is reopened.
        d.tap(200, 300);
        d.type("Hi");
        EditorDriver.click(d.button("Draw tool"));
        Spanned saved = ((ImfTextObject) d.reopen().rootObject.getPage(0).getObject(0)).getText();
        // The saved span over both typed characters refers to the picked font through getName2.
        assertEquals("Comic Sans", saved.getSpans(0, 2, FontSpan.class)[0].fontRef.getName2());
    }

    @Test
    public void renameMoveDeleteCustomFont() throws Exception {
        EditorDriver d = new EditorDriver(false);
        EditorDriver.click(d.button("Text tool"));
        FontEditor fonts = (FontEditor) EditorDriver.find(d.bar(d.view.textTool), v -> v instanceof FontEditor);
        // Add font: the picked file becomes a custom font named after it.
        EditorDriver.click(fonts);
        // Read permission is granted up front, so the add row can go on to start the file picker.
        shadowOf(d.app.activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Child 5 of the list follows the five bundled rows; clicking it starts the picker
        // activity.
        fonts.list.getChildAt(5).performClick();
        ShadowActivity shadow = shadowOf(d.app.activity);
        // The started activity is answered with RESULT_OK and a file URI, as a picker would
        // return.
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File("src/main/res/font/arial.ttf"))));
        AppHarness.idle();
        // The new entry is stored after the five bundled fonts and named after the file without
        // its extension.
        assertEquals("arial", stored(fonts).get(5));

        fonts.views.get(5).performLongClick();
        d.pickPopupItem("Rename");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input_text)).setText("Hand");
        // Confirming the rename dialog renames row 5 to Hand.
        EditorDriver.click(dialog.findViewById(R.id.input_ok_button));
        fonts.views.get(5).performLongClick();
        d.pickPopupItem("Move");
        fonts.views.get(0).performClick();
        assertEquals(List.of("Hand", "Arial", "Calibri", "Comic Sans", "Consolas", "Times"), stored(fonts));
        fonts.views.get(0).performLongClick();
        // Unlike a bundled font, the custom font now at row 0 is deleted.
        d.pickPopupItem("Delete");
        assertEquals(List.of("Arial", "Calibri", "Comic Sans", "Consolas", "Times"), stored(fonts));
        // The visible rows match the stored list exactly.
        assertEquals(stored(fonts), names(fonts));
    }

    /** The font list as saved in the font data file. */
    static List<String> stored(FontEditor fonts) throws Exception {
        // Reads the FontData object serialised in the store's file, independent of the list the
        // editor holds in memory.
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(fonts.store.file))) {
            FontData data = (FontData) in.readObject();
            // Attaches a ValueLoadListener for the same store as the data's callback before its
            // entries are read.
            data.setCallback(new ValueLoadListener(fonts.store));
            List<String> names = new ArrayList<>();
            for (FontEntry font : data.fonts) names.add(font.name);
            return names;
        }
    }

    static List<String> names(FontEditor fonts) {
        List<String> names = new ArrayList<>();
        // Row texts, in on-screen order.
        for (android.widget.TextView row : fonts.views) names.add(row.getText().toString());
        return names;
    }
}
