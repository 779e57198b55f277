/*
 * Exercises the FAB "New Document" action from the Start screen. With the name prompt off,
 * notebooks get numbered default names, open in the editor, and show the New page dialog; its
 * Create button adds one page. With the prompt on, a taken name or a name holding a slash is
 * refused in the input dialog. The dialog then stays open with an error message and Start remains
 * the current page.
 */
package app.files.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import app.editor.EditorTab;
import app.export.ui.StartPage;
import app.imf.file.ImfDataFile;
import app.start.files.StartScreen;

import com.lanlario.lanlario.AppHarness;
import com.lanlario.lanlario.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J13: FAB "New Document": an empty notebook named, numbered or refused, opened with the New page dialog. */
@RunWith(RobolectricTestRunner.class)
public class NewNotebookTest extends StartTestBase {
    @Test
    public void newDocumentOpensEditorWithNewPageDialog() {
        startApp();
        fab("New Document");
        EditorTab editor = app.waitForScreen(EditorTab.class);
        // The view model's focused item is the notebook just made, and its name shows that default
        // numbering starts at 1.
        ImfDataFile file = app.activity.viewModel.getFocusedItem();
        assertEquals("Note 1.imf", file.getName());
        assertTrue(new File(root().file, "Note 1.imf").exists());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.new_page_create_button).performClick();
        AppHarness.idle();
        // One press of Create, with the page count input left untouched, gives exactly one page.
        assertEquals(1, editor.file.imfFile.rootObject.getPageCount());
    }

    @Test
    public void namesAreNumberedOrRefusedWhenTaken() {
        startApp();
        // Two rounds with the prompt off make Note 1 and then Note 2; each is finished through the
        // dialog's Create button before going back to Start.
        for (int i = 0; i < 2; ++i) {
            fab("New Document");
            app.waitForScreen(EditorTab.class);
            pressDialog("Create");
            backToStart();
        }
        assertTrue(new File(root().file, "Note 2.imf").exists());

        // setImmediately turns the name prompt on for the next FAB press, so the names typed below
        // go through its checks.
        StartScreen.promptDocNamePref.setImmediately(true);
        fab("New Document");
        answerInput("Note 1");
        // The message view is taken once and read again after the second answer, because the
        // refused dialog stays on screen.
        TextView message = latestDialog().findViewById(R.id.input_message_text);
        assertEquals("Name already exists", message.getText().toString());
        answerInput("a/b");
        assertEquals("Name contains an illegal character", message.getText().toString());
        assertTrue(latestDialog().isShowing());
        // The current configuration is still the Start page, so neither refused name opened an
        // editor.
        assertTrue(app.activity.currentConfiguration instanceof StartPage);
    }
}
