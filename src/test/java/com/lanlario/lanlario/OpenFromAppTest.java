/*
 * Checks that the package manager resolves view intents of both a PDF type and a generic binary
 * type to CoreActivity. It then sends the activity a view intent for a copy of a bundled asset,
 * waits for the editor, and checks that the file was imported under Documents.
 */
package com.lanlario.lanlario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import app.editor.EditorTab;
import app.export.ui.StartPage;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J95: "Open with" a .lanlario (or PDF) from another app → Start, the file imported into My Notes and opened. */
@RunWith(RobolectricTestRunner.class)
public class OpenFromAppTest {
    @Test
    public void openWithImportsAndOpens() throws Exception {
        AppHarness app = new AppHarness();
        app.waitForScreen(StartPage.class);
        for (String type : new String[]{"application/pdf", "application/octet-stream"}) {
            // Both types are paired with the same content Uri; the assert message names the type
            // that did not resolve.
            Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("content://files/Plan.lanlario"), type);
            ResolveInfo handler = app.activity.getPackageManager().resolveActivity(view, 0);
            assertEquals(type, CoreActivity.class.getName(), handler.activityInfo.name);
        }

        // A copy in the cache directory, under a new name, stands in for the shared file.
        File shared = new File(app.activity.getCacheDir(), "Shared plan.lanlario");
        try (InputStream in = app.activity.getAssets().open("Rainbow Portrait.lanlario")) {
            Files.copy(in, shared.toPath());
        }
        // newIntent delivers the view intent to the running activity, as another app's Open with
        // would.
        app.controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.fromFile(shared)));
        app.waitForScreen(EditorTab.class);
        // The import is stored under the asset's own name with an imf extension, not under the
        // shared copy's name, and must not be empty.
        assertTrue(new File(app.activity.getFilesDir(), "Documents/Rainbow Portrait.imf").length() > 0);
    }
}
