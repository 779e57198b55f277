package app.editor2;

import static org.junit.Assert.assertEquals;

import app.imf.file.ImfDataFile;

import com.lanlario.lanlario.R;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;

import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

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
        grantStorage();
        openPages(notebook("Target", 1));
        click("EDIT");

        click("Import to clipboard");
        pickFile(pack);
        assertEquals(2, PagesEditor.CLIPBOARD.count());
        assertEquals("2 pages in clipboard", pages.statusText.getText().toString());
        click("Import to clipboard");
        pickFile(pdf);
        assertEquals(3, PagesEditor.CLIPBOARD.count());
        assertEquals("3 pages in clipboard", pages.statusText.getText().toString());
    }

    /** A file that is neither PDF nor package fails both importers; the clipboard keeps its pages. */
    @Test
    public void unreadableFileKeepsClipboard() throws Exception {
        File junk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.txt");
        Files.write(junk.toPath(), "not a document".getBytes());
        ImfDataFile keep = notebook("Keep", 2);
        grantStorage();
        openPages(keep);
        click("EDIT");
        tap(1);
        click("Copy selected");
        click("Import to clipboard");
        pickFile(junk);
        assertEquals("Failed to import document.", String.valueOf(
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message_dialog_text)).getText()));
        assertEquals(1, PagesEditor.CLIPBOARD.count());
    }
}
