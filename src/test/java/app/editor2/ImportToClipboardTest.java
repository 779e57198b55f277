package app.editor2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import app.imf.file.ImfDataFile;

import com.lanlario.lanlario.AppHarness;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** J68 import to clipboard: "Import to clipboard", pick a .lanlario or a PDF → its pages on the clipboard. */
@RunWith(RobolectricTestRunner.class)
public class ImportToClipboardTest extends PagesTestBase {
    @Test
    public void importLanlarioAndPdfToClipboard() throws Exception {
        ImfDataFile mini = notebook("Mini", 2);
        File pack = new File(app.activity.getCacheDir(), "Mini.lanlario");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(pack));
             FileInputStream in = new FileInputStream(mini.file)) {
            zip.putNextEntry(new ZipEntry("Mini.imf"));
            in.transferTo(zip);
        }
        File pdf = new File(app.activity.getCacheDir(), "three.pdf");
        try (PDDocument doc = new PDDocument()) {
            for (int i = 0; i < 3; i++) doc.addPage(new PDPage(PDRectangle.A6));
            doc.save(pdf);
        }
        shadowOf(app.activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        openPages(notebook("Target", 1));
        click("EDIT");

        pick(pack);
        assertEquals(2, PagesEditor.CLIPBOARD.count());
        assertEquals("2 pages in clipboard", pages.statusText.getText().toString());
        pick(pdf);
        assertEquals(3, PagesEditor.CLIPBOARD.count());
        assertEquals("3 pages in clipboard", pages.statusText.getText().toString());
    }

    private void pick(File file) {
        click("Import to clipboard");
        ShadowActivity activity = shadowOf(app.activity);
        Intent picker = activity.getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        activity.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        AppHarness.idle();
    }
}
