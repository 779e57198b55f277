/*
 * Checks that importing a zipped package with one notebook inside, picked through the Start
 * screen's floating action menu, creates a copy under a free name and opens it in the editor. The
 * package is built from an existing two-page notebook. So the import has to rename around the
 * clash and still leave both files with the same page data.
 */
package app.files.browser;

import static org.junit.Assert.assertEquals;

import app.editor.EditorTab;
import app.editor2.PagesTestBase;
import app.imf.file.ImfDataFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J71 import a .lanlario package: Import Document → a new notebook, name(1) on a clash, opened in the editor. */
@RunWith(RobolectricTestRunner.class)
public class ImportLanlarioTest extends PagesTestBase {
    @Test
    public void importedPackageGetsFreeNameAndOpens() throws Exception {
        ImfDataFile plan = notebook("Plan", 2);
        File pack = new File(app.activity.getCacheDir(), "shared.lanlario");
        // The zip's single entry has the existing notebook's name, so the import meets a clash and
        // must choose "Plan(1).imf". Try-with-resources closes the zip before the picker reads it,
        // and only a closed ZipOutputStream has its central directory written.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(pack));
             FileInputStream in = new FileInputStream(plan.file)) {
            zip.putNextEntry(new ZipEntry("Plan.imf"));
            in.transferTo(zip);
        }
        grantStorage();
        fab("Import Document");
        pickFile(pack);
        EditorTab editor = app.waitForScreen(EditorTab.class);
        assertEquals("Plan(1).imf", editor.file.getName());
        // The widths read from disk for the copy and for the source match, so the copy carries the
        // source's pages and the source file is left as it was.
        assertEquals(List.of(100, 110), widthsOnDisk(editor.file));
        assertEquals(List.of(100, 110), widthsOnDisk(plan));
    }
}
