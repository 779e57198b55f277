/*
 * Imports files through the start page's Import Document action while Robolectric answers the
 * system picker: pick grants read storage, checks that an open-document request was started and
 * hands it a file URI as an OK result. A bundled package copied to the cache is imported under its
 * inner notebook name and opened, while a text file is refused with a dialog and adds no notebook.
 */
package app.files.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import app.editor.EditorTab;

import com.lanlario.lanlario.AppHarness;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** J15: FAB "Import Document", a file picked in the system picker, imported by its type and opened. */
@RunWith(RobolectricTestRunner.class)
public class ImportDocumentTest extends StartTestBase {
    @Test
    public void lanlarioPackageIsImportedAndOpened() throws Exception {
        startApp();
        File picked = new File(app.activity.getCacheDir(), "Planner.lanlario");
        try (InputStream in = app.activity.getAssets().open("Notebook Portrait.lanlario")) {
            Files.copy(in, picked.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        pick(picked);
        EditorTab editor = app.waitForScreen(EditorTab.class);
        // The notebook takes the name stored inside the package, not the picked file's name,
        // Planner.
        assertEquals("Notebook Portrait.imf", editor.file.getName());
        assertTrue(new File(root().file, "Notebook Portrait.imf").exists());
        assertTrue(editor.file.imfFile.rootObject.getPageCount() > 0);
    }

    @Test
    public void otherFilesAreTriedAsBothThenRefused() throws Exception {
        startApp();
        File picked = new File(app.activity.getCacheDir(), "notes.txt");
        // Plain text is neither a PDF nor a package, so the import must end in a refusal dialog.
        Files.write(picked.toPath(), "just text".getBytes());
        pick(picked);
        assertTrue(dialogText().contains("Unsupported file type. Please select a .pdf or .lanlario file"));
        // No .imf file may be left in the root folder after the refusal.
        assertEquals(0, root().file.list((dir, name) -> name.endsWith(".imf")).length);
    }

    /** FAB "Import Document", then the system picker returns the file. */
    private void pick(File file) {
        // Read permission is granted first, so the import goes straight to the picker.
        shadowOf(app.activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        fab("Import Document");
        ShadowActivity.IntentForResult request = shadowOf(app.activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.intent.getAction());
        // The result is returned for the same request intent with a file URI for the picked file,
        // and idling lets the import run.
        shadowOf(app.activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        AppHarness.idle();
    }
}
