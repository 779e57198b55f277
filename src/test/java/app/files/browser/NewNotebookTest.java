package app.files.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import app.editor.EditorTab;
import app.imf.file.ImfDataFile;
import app.start.files.StartScreen;

import com.lanlario.lanlario.AppHarness;
import com.lanlario.lanlario.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J12 J13 J14 J8 J11: the FAB's New Document and Create Folder; cards on Start; opening a card. */
@RunWith(RobolectricTestRunner.class)
public class NewNotebookTest extends StartTestBase {
    @Test
    public void newDocumentOpensEditorWithNewPageDialog() {
        startApp();
        fab("New Document");
        EditorTab editor = app.waitForScreen(EditorTab.class);
        ImfDataFile file = app.activity.viewModel.getFocusedItem();
        assertEquals("Note 1.imf", file.getName());
        assertTrue(new File(root().file, "Note 1.imf").exists());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.new_page_create_button).performClick();
        AppHarness.idle();
        assertEquals(1, editor.file.imfFile.rootObject.getPageCount());
    }
}
