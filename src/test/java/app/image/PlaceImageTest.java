/*
 * Imports a 900×600 image through MediaDriver and checks that it becomes the page's only object,
 * centred horizontally with a non-empty rectangle. It then selects and drags the image and checks
 * the drawing followed it, and finally reopens the saved notebook to check an image object was
 * stored. Native graphics mode lets EditorTestBase.inked inspect real rendered pixels.
 */
package app.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;

import app.document.Page;
import app.editor.EditorTestBase;
import app.textedit.EditorDriver;
import imf.file.ImfFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** J51: Media tool › Import image → the picked image is stored with the notebook, centred on the page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlaceImageTest {
    @Test
    public void importCentresAndSaves() throws Exception {
        MediaDriver d = new MediaDriver();
        d.importImage(900, 600);
        Page page = d.page();
        assertEquals(1, page.getCount());
        RectF at = page.getObject(0).transform.transform.rect;
        // Only the horizontal centre is checked, within 2 units of half the page width; a page 600
        // wide accepts a centre from 298 to 302.
        assertEquals(page.width.value / 2, at.centerX(), 2);
        assertTrue(at.toString(), at.width() > 0 && at.height() > 0);

        // Moved with the Select tool, it is drawn where it went.
        RectF before = d.view.pageView.mapRectToView(d.view, new RectF(at));
        EditorDriver.click(d.button("Select tool"));
        d.tap(at.centerX(), at.centerY());
        assertTrue(EditorTestBase.inked(d.view, before));
        // Dragging down by the image's full height plus 20 moves it completely clear of its old
        // rectangle, so the old area can be expected blank.
        d.drag(at.centerX(), at.centerY(), at.centerX(), at.centerY() + at.height() + 20);
        EditorDriver.click(d.button("Draw tool"));
        // `at` is the rectangle held in the object's transform, so here it is expected to describe
        // the moved position; ink must appear there and nowhere in the old area.
        assertTrue(EditorTestBase.inked(d.view, d.view.pageView.mapRectToView(d.view, new RectF(at))));
        assertFalse(EditorTestBase.inked(d.view, before));

        ImfFile saved = d.reopen();
        // The reloaded object is checked only by class name, so any class whose simple name
        // contains "Image" passes.
        Object obj = saved.rootObject.getPage(0).getObject(0);
        assertTrue(String.valueOf(obj), obj.getClass().getSimpleName().contains("Image"));
    }
}
