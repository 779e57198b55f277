/*
 * Tests managing the sticker book opened by StickerBookTest.open. The "+" menu adds an empty
 * category or one built from a folder, a tab's popup renames or deletes a category or adds an
 * image, and an image's long-press popup deletes that image. After each change, saved()
 * deserializes the book's file so the stored data is checked against the view. Images come from
 * content URIs registered with the resolver shadow and from the Folder provider, and they are
 * handed back through a faked picker result.
 */
package app.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import app.listeners.ValueLoadListener;
import app.textedit.EditorDriver;
import com.lanlario.lanlario.AppHarness;
import com.lanlario.lanlario.R;
import com.lanlario.lanlario.editor.toolbar.imagebook.ImageBookData;
import com.lanlario.lanlario.editor.toolbar.imagebook.ImageBookView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.ObjectInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J54: sticker book "+" › Empty category / From folder → a new category tab; tab menu Rename / Delete / Add image and an image's long-press Delete, saved. */
@RunWith(RobolectricTestRunner.class)
public class ManageStickersTest {
    @Test
    public void addEmptyCategory() {
        EditorDriver d = new EditorDriver();
        ImageBookView book = StickerBookTest.open(d);
        // Counting the tabs first lets the test expect exactly one more without knowing how many
        // the book starts with.
        int tabs = book.tabLayout.getTabCount();
        EditorDriver.click(book.addButton);
        assertEquals(View.VISIBLE, book.newCategoryMenu.getVisibility());
        EditorDriver.click(book.emptyCategoryOption);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // The name field is found as the first EditText among the dialog's views, not by id.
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
        // Long-pressing the first image opens its popup; its Delete must remove the image from
        // both the adapter and the saved entries.
        book.recyclerView.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        d.pickPopupItem("Delete");
        assertEquals(images - 1, book.adapter.getItemCount());
        assertEquals(images - 1, saved(book).getEntries().size());

        // Tapping tab 0 opens its popup menu, from which Rename is picked.
        book.tabLayout.getTabAt(0).view.performClick();
        d.pickPopupItem("Rename");
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input_text)).setText("Pets");
        EditorDriver.click(dialog.findViewById(R.id.input_ok_button));
        assertEquals("Pets", book.tabLayout.getTabAt(0).getText().toString());
        assertTrue(saved(book).hasCategoryNamed("Pets"));
        // The old name "Stickers" must be gone, so renaming replaces the category name and adds no
        // new category.
        assertFalse(saved(book).hasCategoryNamed("Stickers"));

        book.tabLayout.getTabAt(0).view.performClick();
        d.pickPopupItem("Delete");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        EditorDriver.later(50);
        // No tab is left once this category is deleted, so the book held a single category at the
        // start.
        assertEquals(0, book.tabLayout.getTabCount());
        assertFalse(saved(book).hasCategoryNamed("Pets"));
    }

    @Test
    public void fromFolderMakesCategory() throws Exception {
        EditorDriver d = new EditorDriver();
        ImageBookView book = StickerBookTest.open(d);
        int saved = saved(book).getEntries().size();
        // Registers Folder under the authority "docs", so queries on the tree below list its
        // FILES.
        Robolectric.buildContentProvider(Folder.class).create("docs");
        Uri tree = DocumentsContract.buildTreeDocumentUri("docs", "Faces");
        for (String[] f : Folder.FILES)
            png(d, DocumentsContract.buildDocumentUriUsingTree(tree, f[0]), 0xff000000 | f[0].hashCode());
        EditorDriver.click(book.addButton);
        EditorDriver.click(book.fromFolderOption);
        // The picker returns the tree URI, and the new tab is expected to take the tree's document
        // id "Faces" as its name.
        answerPicker(d, tree);
        assertEquals("Faces", book.tabLayout.getTabAt(book.tabLayout.getSelectedTabPosition()).getText().toString());
        // Only the two PNGs become items; notes.txt and sub must be left out.
        assertEquals(2, book.adapter.getItemCount());
        Uri b2 = DocumentsContract.buildDocumentUriUsingTree(tree, "b2.png");   // natural order: b2 before b10
        // The resource manager is expected to return the same image object for b2.png's stream, so
        // assertSame proves the first item is b2 and not b10.
        assertSame(d.app.activity.viewModel.dataModel.resourceManager.getImage(
                () -> d.app.activity.getContentResolver().openInputStream(b2)), book.adapter.categoryItems.get(0));
        assertTrue(saved(book).hasCategoryNamed("Faces"));
        assertEquals(saved + 2, saved(book).getEntries().size());
    }

    @Test
    public void tabMenuAddsImage() throws Exception {
        EditorDriver d = new EditorDriver();
        ImageBookView book = StickerBookTest.open(d);
        int images = book.adapter.getItemCount();
        Uri uri = Uri.parse("content://docs/face.png");
        png(d, uri, 0xffcc3366);
        // Read-storage permission is granted before Add image is picked, as MediaDriver does
        // before importing.
        shadowOf(d.app.activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        book.tabLayout.getTabAt(0).view.performClick();
        d.pickPopupItem("Add image");
        answerPicker(d, uri);
        assertEquals(images + 1, book.adapter.getItemCount());
        assertEquals(images + 1, saved(book).getEntries().size());
    }

    /** A one-colour PNG served at uri. */
    static void png(EditorDriver d, Uri uri, int colour) {
        // The 8×8 bitmap is compressed once. The supplier opens a fresh stream over the same bytes
        // each time, so the URI can be read more than once.
        Bitmap bmp = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(colour);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        shadowOf(d.app.activity.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(out.toByteArray()));
    }

    /** The system picker hands back uri. */
    static void answerPicker(EditorDriver d, Uri uri) {
        // Takes the activity the app just started off the shadow's queue and answers it with
        // RESULT_OK carrying uri; idle then lets the result handling finish. A pending activity
        // start is required.
        Intent picker = shadowOf(d.app.activity).getNextStartedActivity();
        shadowOf(d.app.activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
        AppHarness.idle();
    }

    /** A document folder "Faces": two images (out of natural order), a text file and a subfolder. */
    public static class Folder extends ContentProvider {
        /**
         * Each row is a display name and a MIME type; the name also serves as the document id.
         */
        static final String[][] FILES = {{"b10.png", "image/png"}, {"notes.txt", "text/plain"},
                {"b2.png", "image/png"}, {"sub", DocumentsContract.Document.MIME_TYPE_DIR}};
        @Override public boolean onCreate() { return true; }
        /**
         * Uri, selection and order are ignored: both projected columns get the name, so the
         * projection must have exactly two columns, and every query lists the same four entries.
         */
        @Override public Cursor query(Uri uri, String[] projection, String sel, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(projection);
            for (String[] f : FILES) c.addRow(new Object[]{f[0], f[0]});
            return c;
        }
        @Override public String getType(Uri uri) {
            // Matches the URI's last segment against the names and returns null for anything not
            // listed.
            for (String[] f : FILES) if (uri.getLastPathSegment().equals(f[0])) return f[1];
            return null;
        }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String sel, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String sel, String[] args) { return 0; }
    }

    /** The sticker book as read again from its saved file. */
    static ImageBookData saved(ImageBookView book) throws Exception {
        // Reads the book's file with Java serialization, then attaches a ValueLoadListener bound
        // to book.saver before returning it.
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(book.saver.file))) {
            ImageBookData data = (ImageBookData) in.readObject();
            data.setCallback(new ValueLoadListener(book.saver));
            return data;
        }
    }
}
