package app.editor2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.RectF;

import app.action.ResourceAdapter;
import app.image.ImageElement;
import app.imf.file.ImfDataFile;
import app.resource.ImageResource;

import imf.file.ImfFile;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J64 copy pages: "Copy selected" button and tile menu; the clipboard pastes into another notebook, objects and image resource too. */
@RunWith(RobolectricTestRunner.class)
public class CopyPagesTest extends PagesTestBase {
    @Test
    public void copiedPagesPasteIntoAnotherNotebook() throws Exception {
        ImfDataFile a = notebook("A", 3);
        ImfDataFile b = notebook("B", 1, 500);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        ImageResource image = app.activity.viewModel.dataModel.resourceManager.getImage(() -> new ByteArrayInputStream(png.toByteArray()));
        a.imfFile.rootObject.getPage(2).addObject(new ImageElement(a.imfFile, image, new RectF(10, 10, 50, 50)));
        a.imfFile.processTasks();
        openPages(a);
        click("EDIT");
        tap(2);
        menu(1, "Copy selected");
        assertEquals(1, PagesEditor.CLIPBOARD.count());
        tap(0);
        click("Copy selected");
        assertEquals(2, PagesEditor.CLIPBOARD.count());
        assertEquals("2 pages copied. Tap and hold on a page to paste", pages.statusText.getText().toString());

        openPages(b);
        assertEquals("2 pages in clipboard", pages.statusText.getText().toString());
        longPress(0);
        menu(0, "Paste after");
        assertEquals(List.of(500, 100, 120), widthsOnDisk(b));
        assertEquals(List.of(100, 110, 120), widthsOnDisk(a));
        ImfFile pasted = new ImfFile(b.file, new ResourceAdapter(b), true);
        ImageElement copy = (ImageElement) pasted.rootObject.getPage(2).getObject(0);
        assertTrue(((ImageResource) copy.bitmap).file.exists());
        pasted.fileAccess.close();
    }
}
