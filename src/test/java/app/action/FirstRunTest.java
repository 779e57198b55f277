/*
 * Starts the app on a fresh preference store in a 700x900dp window and checks the first-run setup.
 * The UI size preference must come out as 2 at scale 1.0, and the bundled sticker category must be
 * stored. The sticker book is read back through a new DataModel over the same files directory, not
 * through the running app.
 */
package app.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.export.ui.StartPage;
import app.imf.file.DataModel;
import app.imf.file.FontAndImageBookFile;
import app.imf.file.SerializedObjectFile;
import app.prefs.AppPreferences;

import com.lanlario.lanlario.AppHarness;
import com.lanlario.lanlario.editor.toolbar.imagebook.ImageBookData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ui.UiScale;

/** J4: a first launch adds the "Stickers" category from the bundled images and picks the UI size from the screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w700dp-h900dp")
public class FirstRunTest {
    @After
    public void freshStoreAfter() {
        AppPreferences.prefs = null; // the options changed here stay with this test
    }

    @Test
    public void firstLaunchSetsUp() throws Exception {
        AppPreferences.prefs = null; // a fresh install: the store is opened anew
        AppHarness app = new AppHarness();
        app.waitForScreen(StartPage.class);
        // The window size set by @Config decides these values, and both are checked exactly.
        assertEquals(2, (int) UiScale.sizePreference.get());
        assertEquals(1.0f, UiScale.currentScale(), 0f);

        DataModel model = new DataModel(app.activity.getFilesDir());
        model.load();
        // Each store's entry is read only after ensureEntry, both here and for the image book
        // store below.
        model.serialisedStore.ensureEntry();
        FontAndImageBookFile serialised = model.serialisedStore.entry;
        serialised.imageBookDataStore.ensureEntry();
        ImageBookData book = (ImageBookData) ((SerializedObjectFile) serialised.imageBookDataStore.entry).getValue();
        assertTrue(book.hasCategoryNamed("Stickers"));
        // Four entries, matching the four sticker resources that StoreLoadTest counts after a
        // first launch.
        assertEquals(4, book.getEntries().size());
    }
}
