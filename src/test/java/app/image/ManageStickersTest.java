package app.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.EditText;

import app.textedit.EditorDriver;
import com.lanlario.lanlario.editor.toolbar.imagebook.ImageBookView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J54: sticker book "+" › Empty category → a named new category tab tab. */
@RunWith(RobolectricTestRunner.class)
public class ManageStickersTest {
    @Test
    public void addEmptyCategory() {
        EditorDriver d = new EditorDriver();
        ImageBookView book = StickerBookTest.open(d);
        int tabs = book.tabLayout.getTabCount();
        EditorDriver.click(book.addButton);
        assertEquals(View.VISIBLE, book.newCategoryMenu.getVisibility());
        EditorDriver.click(book.emptyCategoryOption);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = (EditText) EditorDriver.find(dialog.getWindow().getDecorView(), v -> v instanceof EditText);
        assertNotNull(name);
        name.setText("Trips");
        EditorDriver.click(dialog.findViewById(com.lanlario.lanlario.R.id.input_ok_button));
        assertEquals(tabs + 1, book.tabLayout.getTabCount());
        assertNotNull(book.findTab("Trips"));
    }
}
