/*
 * Checks notebook persistence. After one stroke and leaving the editor, the file read back from
 * disk holds one page with one DrawAnnotation. With ten older backups already in place, eleven
 * strokes add a backup while the store stays at ten and the oldest file is removed. Full-screen
 * mode puts the system UI flags back after they are cleared.
 */
package app.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import annotation.DrawAnnotation;
import app.action.ResourceAdapter;
import app.export.ui.StartPage;
import app.imf.file.ImfDataFile;
import app.imf.file.ImfDocumentStore;

import com.lanlario.lanlario.editor.views.EditorView;

import imf.file.ImfFile;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J58 J59 J60: edits written to the notebook file, backups every N edits (oldest beyond the maximum removed), full screen. */
@RunWith(RobolectricTestRunner.class)
public class SavingTest extends EditorTestBase {
    @Test
    public void savedAsYouGoAndReadBack() throws Exception {
        openNewNotebook();
        ImfDataFile notebook = editor.file;
        click("Draw tool");
        pen(100, 150, 150, 160);
        click("Back");
        app.waitForScreen(StartPage.class);
        notebook.releaseData();
        // A new ImfFile reads the notebook's file, so the asserts see the stored content rather
        // than the editor's objects.
        ImfFile file = new ImfFile(notebook.file, new ResourceAdapter(notebook), true);
        assertEquals(1, file.rootObject.getPageCount());
        assertEquals(1, file.rootObject.getPage(0).getCount());
        assertTrue(file.rootObject.getPage(0).getObject(0) instanceof DrawAnnotation);
    }

    @Override
    public void onStart() {
        // Runs before the notebook is created in every test of this class; backupEveryTenEdits
        // relies on entry 0 of the edits-per-backup setting.
        EditorView.actionsPerBackupSetting.setSelectedIndex(0);
    }

    @Test
    public void backupEveryTenEdits() throws Exception {
        // Ten older backups already fill the default maximum (10).
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "backups");
        dir.mkdirs();
        for (int i = 0; i < 10; i++) {
            Files.write(new File(dir, "Old" + i + ".imf").toPath(), new byte[] {1});
            // Modification times rise with i, so Old0 is the oldest and is the one removed when
            // the new backup pushes the count past ten.
            new File(dir, "Old" + i + ".imf").setLastModified(1_000_000L * (i + 1));
        }
        openNewNotebook();
        click("Draw tool");
        // Eleven strokes, one edit each, 15 px apart so none overlap.
        for (int i = 0; i < 11; i++) pen(100, 120 + 15 * i, 150, 125 + 15 * i);
        ImfDocumentStore backups = app.activity.viewModel.dataModel.backupsStore.entry;
        assertEquals(10, backups.backupStore.size());
        assertFalse(new File(dir, "Old0.imf").exists());
        assertTrue(new File(dir, "Old1.imf").exists());
    }

    @Test
    public void fullScreenHidesBarsAgain() {
        openNewNotebook();
        View decor = app.activity.getWindow().getDecorView();
        // The editor's full-screen flags are cleared and the change is reported; idling the looper
        // 2.1 s lets the editor apply the same flags again.
        assertEquals(3846, decor.getSystemUiVisibility());
        decor.setSystemUiVisibility(0);
        app.activity.onSystemUiVisibilityChange(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals(3846, decor.getSystemUiVisibility());
    }
}
