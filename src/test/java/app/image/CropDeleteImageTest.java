/*
 * Drives the Media tool through MediaDriver on an imported 300×200 image. A tap below the image
 * clears the selection and a tap on its centre selects it. The test then crops by dragging the
 * left handle inward by a quarter of the width, and deletes the image, undoing each step. Finally
 * it reopens the saved document to check that the undone delete persisted.
 */
package app.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;

import app.document.Page;
import app.textedit.EditorDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J52: Media tool: tap an image, "Crop selected" and drag a handle, "Delete selected"; each undoable. */
@RunWith(RobolectricTestRunner.class)
public class CropDeleteImageTest {
    @Test
    public void cropDeleteUndo() throws Exception {
        MediaDriver d = new MediaDriver();
        d.importImage(300, 200);
        Page page = d.page();
        ImageElement image = (ImageElement) page.getObject(0);
        // A copy of the image's rectangle, so the tap and drag points stay fixed while the live
        // rectangle changes during the crop.
        RectF at = new RectF(image.transform.transform.rect);

        d.tap(at.centerX(), at.bottom + 100);
        assertTrue(d.view.getSelection().selectedItems.isEmpty());
        d.tap(at.centerX(), at.centerY());
        assertEquals(1, d.view.getSelection().selectedItems.size());

        EditorDriver.click(d.button("Crop selected"));
        d.drag(at.left, at.centerY(), at.left + at.width() / 4, at.centerY());
        // Moving the left edge right by width/4 leaves 3/4 of the width, within 2%; a rect 300
        // wide would end near 225. The crop bounds' left edge becomes 0.25, a fraction of the
        // image.
        assertEquals(at.width() * 3 / 4, image.transform.transform.rect.width(), at.width() / 50);
        assertEquals(0.25f, image.getBounds2().left, 0.02f);
        EditorDriver.click(d.button("Undo"));
        assertEquals(at.width(), image.transform.transform.rect.width(), 0.5f);
        assertEquals(0, image.getBounds2().left, 0.001f);

        d.tap(at.centerX(), at.bottom + 100); // leaves the crop handles
        // The second tap off the image is the one that clears the selection.
        d.tap(at.centerX(), at.bottom + 100);
        assertTrue(d.view.getSelection().selectedItems.isEmpty());
        d.tap(at.centerX(), at.centerY());
        assertEquals(1, d.view.getSelection().selectedItems.size());
        EditorDriver.click(d.button("Delete selected"));
        assertEquals(0, page.getCount());
        EditorDriver.click(d.button("Undo"));
        assertEquals(1, page.getCount());
        // reopen reads the document again, so one object on its first page shows that the undo was
        // saved as well.
        assertEquals(1, d.reopen().rootObject.getPage(0).getCount());
    }
}
