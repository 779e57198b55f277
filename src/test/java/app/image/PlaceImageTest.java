package app.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;

import app.document.Page;
import imf.file.ImfFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J51: Media tool › Import image → the picked image is stored with the notebook, centred on the page. */
@RunWith(RobolectricTestRunner.class)
public class PlaceImageTest {
    @Test
    public void importCentresAndSaves() throws Exception {
        MediaDriver d = new MediaDriver();
        d.importImage(300, 200);
        Page page = d.page();
        assertEquals(1, page.getCount());
        RectF at = page.getObject(0).page.transform.rect;
        assertEquals(page.width.value / 2, at.centerX(), 2);
        assertTrue(at.toString(), at.width() > 0 && at.height() > 0);

        ImfFile saved = d.reopen();
        Object obj = saved.rootObject.getPage(0).getObject(0);
        assertTrue(String.valueOf(obj), obj.getClass().getSimpleName().contains("Image"));
    }
}
