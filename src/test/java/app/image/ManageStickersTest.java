package app.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import app.listeners.ValueLoadListener;
import app.textedit.EditorDriver;
import com.lanlario.lanlario.R;
import com.lanlario.lanlario.editor.toolbar.imagebook.ImageBookData;
import com.lanlario.lanlario.editor.toolbar.imagebook.ImageBookView;

import java.io.FileInputStream;
import java.io.ObjectInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J54: sticker book "+" › Empty category → a named new category tab; tab menu Rename / Delete and an image's long-press Delete, saved. */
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

    @Test
    public void deleteImageRenameAndDeleteCategory() throws Exception {
        EditorDriver d = new EditorDriver();
        ImageBookView book = StickerBookTest.open(d);
        int images = book.adapter.getItemCount();
        book.recyclerView.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        d.pickPopupItem("Delete");
        assertEquals(images - 1, book.adapter.getItemCount());
        assertEquals(images - 1, saved(book).getEntries().size());

        book.tabLayout.getTabAt(0).view.performClick();
        d.pickPopupItem("Rename");
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input_text)).setText("Pets");
        EditorDriver.click(dialog.findViewById(R.id.input_ok_button));
        assertEquals("Pets", book.tabLayout.getTabAt(0).getText().toString());
        assertTrue(saved(book).hasCategoryNamed("Pets"));
        assertFalse(saved(book).hasCategoryNamed("Stickers"));

        book.tabLayout.getTabAt(0).view.performClick();
        d.pickPopupItem("Delete");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        EditorDriver.later(50);
        assertEquals(0, book.tabLayout.getTabCount());
        assertFalse(saved(book).hasCategoryNamed("Pets"));
    }

    /** The sticker book as read again from its saved file. */
    static ImageBookData saved(ImageBookView book) throws Exception {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(book.saver.file))) {
            ImageBookData data = (ImageBookData) in.readObject();
            data.setCallback(new ValueLoadListener(book.saver));
            return data;
        }
    }
}
