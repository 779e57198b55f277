/*
 * Tests the Start toolbar's Menu popup. Search lists notebooks whose names match, either without
 * or with subfolders; a result opens in the editor, or its card menu jumps to the folder that
 * holds it. Sort Mode reorders the grid and stores the choice both in the raw preferences and in
 * StartScreen.sortModePref. The private helpers walk the popups and the search dialog the way a
 * user would.
 */
package app.files.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.EditText;

import app.editor.EditorTab;
import app.prefs.AppPreferences;
import app.start.files.StartScreen;

import com.lanlario.lanlario.AppHarness;
import com.lanlario.lanlario.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J24 J25: toolbar Search (names, subfolders, open, Go to location) and Sort Mode. */
@RunWith(RobolectricTestRunner.class)
public class SearchSortTest extends StartTestBase {
    @Test
    public void searchFindsNamesThroughSubfoldersAndGoesToTheirFolder() {
        startApp();
        newNotebook("Alpha");
        fab("Create Folder");
        answerInput("Sub");
        card("Sub").performClick();
        newNotebook("Alphabet");

        // With subfolders off only "Alpha" matches; Alphabet lies in Sub and is found once the
        // checkbox is ticked.
        search("Alph", false);
        assertEquals(Arrays.asList("Alpha"), titles());
        search("Alph", true);
        assertEquals(Arrays.asList("Alpha", "Alphabet"), titles());

        // "Go to location" leaves the result list and shows the folder that holds the file.
        cardMenu("Alphabet", "Go to location");
        assertEquals("Sub", browser().currentFolder.getName());

        // The search is run again because Go to location left the result list.
        search("Alph", true);
        card("Alpha").performClick();
        EditorTab editor = app.waitForScreen(EditorTab.class);
        assertEquals("Alpha.imf", editor.file.getName());
    }

    @Test
    public void sortByDateNewestFirstOrByNameIsKept() throws Exception {
        startApp();
        newNotebook("Apple");
        // The pause gives Banana a later modification time than Apple, so "Recently modified" has
        // a strict order to show.
        Thread.sleep(20);
        newNotebook("Banana");
        assertEquals(Arrays.asList("Apple", "Banana"), titles());

        sortMode("Recently modified");
        assertEquals(Arrays.asList("Banana", "Apple"), titles());
        // "Recently modified" is stored as 1 and "Name (A-Z)" as 0; the value is read both from
        // the raw store and from the preference object.
        assertEquals(1, AppPreferences.prefs.getInt("start_sort_mode", -1));
        assertEquals(1, (int) StartScreen.sortModePref.get());

        sortMode("Name (A-Z)");
        assertEquals(Arrays.asList("Apple", "Banana"), titles());
        assertEquals(0, (int) StartScreen.sortModePref.get());
    }

    /**
     * Opens the toolbar Menu, then picks Sort Mode and then the mode entry, each from a popup list
     * found by pickPopup.
     */
    private void sortMode(String mode) {
        toolbar("Menu");
        pickPopup("Sort Mode");
        pickPopup(mode);
    }

    /**
     * The checkbox decides whether subfolders are searched; afterwards the screen must be in
     * SearchPage mode, so titles() lists results.
     */
    private void search(String text, boolean subfolders) {
        toolbar("Menu");
        pickPopup("Search");
        Dialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.search_input_text)).setText(text);
        ((CheckBox) dialog.findViewById(R.id.search_all_checkbox)).setChecked(subfolders);
        dialog.findViewById(R.id.search_go_button).performClick();
        AppHarness.idle();
        assertSame(SearchPage.class, screen().mode.getClass());
    }
}
