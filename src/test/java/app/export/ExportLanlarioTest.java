/*
 * Builds a two-page notebook whose second page shows a page of a generated PDF as its background,
 * exports it through the card menu as a zip package in Downloads, then imports that zip back. The
 * export is checked by listing the zip's entry names, and the import by the name, page widths and
 * background of the notebook the editor opens.
 */
package app.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import app.background.PdfBackground;
import app.editor.EditorTab;
import app.editor2.PagesTestBase;
import app.imf.file.ImfDataFile;
import app.resource.IndexedSource;
import app.resource.PackResource;

import com.lanlario.lanlario.AppHarness;
import com.lanlario.lanlario.R;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J70 export as Lanlario: card menu Export › Lanlario → Downloads/<name>.lanlario, imported back equal. */
@RunWith(RobolectricTestRunner.class)
public class ExportLanlarioTest extends PagesTestBase {
    @Test
    public void exportPackageAndImportItBack() throws Exception {
        ImfDataFile file = notebook("Trip", 2);
        File pdf = makePdf(new File(app.activity.getCacheDir(), "bg.pdf"));
        IndexedSource source = app.activity.viewModel.dataModel.resourceManager.getOrCreate(
                PackResource.class, () -> new FileInputStream(pdf), "pdf");
        // Index 1 is the second page, and its background shows page 1 of the source PDF, which the
        // import later checks through pageNumber.
        file.imfFile.rootObject.getPage(1).setBackground(new PdfBackground(file.imfFile, source, 1));
        file.imfFile.processTasks();
        grantStorage();

        cardMenu(file, "Export");
        ShadowDialog.getLatestDialog().findViewById(R.id.export_as_lanlario_box).performClick();
        // The toast is the only sign that the export finished, so its text is polled for up to 20
        // seconds; the file name in it follows the notebook name.
        AppHarness.runUntil(() -> "Saved to Downloads as Trip.lanlario".equals(ShadowToast.getTextOfLatestToast()), 20000);
        File out = new File(Environment.getExternalStorageDirectory(), "Download/Trip.lanlario");
        List<String> entries = new ArrayList<>();
        // The zip is read only for its entry names: the notebook must be in it as Trip.imf, and
        // the PDF resource under some name ending in .pdf.
        try (ZipFile zip = new ZipFile(out)) {
            zip.stream().map(ZipEntry::getName).forEach(entries::add);
        }
        // The entry list doubles as the failure message, so a failing check shows every name in
        // the zip.
        assertTrue(entries.toString(), entries.contains("Trip.imf"));
        assertTrue(entries.toString(), entries.stream().anyMatch(n -> n.endsWith(".pdf")));

        fab("Import Document");
        pickFile(out);
        EditorTab editor = app.waitForScreen(EditorTab.class);
        // Trip.imf is still taken by the original notebook, so the imported one gets the (1)
        // suffix.
        assertEquals("Trip(1).imf", editor.file.getName());
        // The round trip must keep both page widths, 100 and 110, as stored on disk.
        assertEquals(List.of(100, 110), widthsOnDisk(editor.file));
        PdfBackground background = (PdfBackground) editor.file.imfFile.rootObject.getPage(1).pageInfo.getTarget();
        assertEquals(1, background.pageNumber.value);
        // The background's source must still report a length of 2 from its primary reader, so the
        // PDF resource went through the package and back.
        assertEquals(2, background.pdfSource.getPrimaryReader().requireValue().length());
    }
}
