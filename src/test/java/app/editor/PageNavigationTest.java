/*
 * Drives page management through the editor's UI. It covers the Create pages dialog with a chosen
 * size, orientation and background, and the check on the page count. It covers swipe and
 * go-to-page navigation with their undo and redo, and checks that reopening a notebook from the
 * Start screen shows the last page again. A second test cancels the new-page dialog on a fresh
 * notebook and checks that no notebook file is left. choose picks drop-down entries by their text
 * from the latest popup window.
 */
package app.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import app.background.GridBackground;
import app.document.Page;
import app.export.ui.StartPage;
import app.editor.listeners.PageNavToolbar;

import com.lanlario.lanlario.AppHarness;
import com.lanlario.lanlario.R;
import com.lanlario.lanlario.start.files.FileView;

import fab.ActionButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J28 J30 J33 J34: create pages (size, orientation, background; a count out of range is refused), turn and jump between them, reopen on the last page; Cancel drops an empty new notebook. */
@RunWith(RobolectricTestRunner.class)
public class PageNavigationTest extends EditorTestBase {
    @Test
    public void createTurnJumpAndReopen() {
        openNewNotebook();
        click("Create pages");
        choose(R.id.new_page_size_menu, "A5 (148 x 210 mm)");
        choose(R.id.new_page_orientation_menu, "Portrait");
        choose(R.id.new_page_background_menu, "Pattern");
        dialog().findViewById(R.id.new_page_grid_radio_button).performClick();
        // An 11-digit count is outside 1-100, so it is refused and the dialog stays open with its
        // error, which lets the next fillAndClick find the same fields.
        fillAndClick(R.id.new_page_number_input, "12345678901", R.id.new_page_create_button);
        assertEquals("Invalid number to create (1-100)", ((TextView) dialog().findViewById(R.id.new_page_error_message)).getText().toString());
        fillAndClick(R.id.new_page_number_input, "3", R.id.new_page_create_button);
        // One page from openNewNotebook plus three created here.
        assertEquals(4, view.document.getPageCount());
        Page added = view.document.getPage(1);
        assertEquals(420, added.width.value);
        assertEquals(595, added.height.value);
        assertTrue(added.overlay instanceof GridBackground);
        // The view moves to the first added page, index 1, which the label shows 1-based over the
        // page count as "2 / 4".
        assertEquals(1, view.getPageIndex());
        TextView label = find(editor.view, PageNavToolbar.class, null).pageLabel;
        assertEquals("2 / 4", label.getText().toString());

        // J30: a finger swipe to the left past the page edge turns to the next page.
        float w = view.getWidth(), y = view.getHeight() / 2f;
        // A leftward finger drag at mid-height, from 10 px inside the right edge to x 10, in three
        // moves.
        finger(w - 10, y, w * 0.7f, y, w * 0.4f, y, 10, y);
        AppHarness.runUntil(() -> view.getPageIndex() == 2, 3000);
        assertEquals("3 / 4", label.getText().toString());

        // J33: go-to-page dialog from the label; a wrong number says "Invalid input".
        label.performClick();
        // 9 is beyond the four pages, so the dialog stays open with its message; 4 is then
        // accepted and becomes index 3.
        fillAndClick(R.id.input_text, "9", R.id.input_ok_button);
        assertEquals("Invalid input", ((TextView) dialog().findViewById(R.id.input_message_text)).getText().toString());
        fillAndClick(R.id.input_text, "4", R.id.input_ok_button);
        assertEquals(3, view.getPageIndex());
        // Undo page change returns to the page shown before the jump, index 2, and Redo page
        // change goes back to index 3.
        click("Undo page change");
        assertEquals(2, view.getPageIndex());
        click("Redo page change");
        assertEquals(3, view.getPageIndex());

        // J28: back to Start, open the card: the editor shows the last page again.
        click("Back");
        StartPage start = app.waitForScreen(StartPage.class);
        // The fresh test has only this notebook, so the first FileView found is its card.
        find(start.view, FileView.class, null).performClick();
        editor = app.waitForScreen(EditorTab.class);
        // Reopening builds a new editor screen, so the editor field is reassigned and its view is
        // waited for; the inherited view field still refers to the earlier view.
        AppHarness.runUntil(() -> editor.editorView != null && editor.editorView.currentPage != null, 5000);
        assertEquals(3, editor.editorView.getPageIndex());
        // Only the start of the label is compared.
        assertTrue(find(editor.view, PageNavToolbar.class, null).pageLabel.getText().toString().startsWith("4 / 4"));
    }

    @Test
    public void cancelOnANewNotebookDeletesIt() {
        app = new AppHarness();
        app.waitForScreen(StartPage.class);
        find(app.activity.getWindow().getDecorView(), ActionButton.class, "New Document").performClick();
        app.waitForScreen(EditorTab.class);
        AppHarness.runUntil(() -> dialog() != null, 5000);
        dialog().findViewById(R.id.new_page_cancel_button).performClick();
        app.waitForScreen(StartPage.class);
        // Notebooks are stored as .imf files in the root folder; finding none means the cancelled
        // notebook's file was deleted.
        assertEquals(0, app.activity.viewModel.getRootFolder().file.list((dir, name) -> name.endsWith(".imf")).length);
    }

    /** Opens the dialog's drop-down and picks the entry. */
    private static void choose(int menu, String entry) {
        dialog().findViewById(menu).performClick();
        AppHarness.idle();
        // The drop-down opens as a popup outside the dialog's view tree, so its ListView is found
        // through the application's latest popup window.
        ListView list = find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), ListView.class, null);
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (entry.equals(String.valueOf(list.getAdapter().getItem(i)))) list.performItemClick(null, i, 0);
        AppHarness.idle();
    }
}
