/*
 * One scenario puts an image background on a new page of a notebook, then connects so that both
 * the notebook and the image file go up. It then restarts as a second device with no local files.
 * A manual Sync from the Start menu must bring back both the notebook and the image, byte for
 * byte, while the cloud copy stays in place.
 */
package app.sync;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import app.document.DocumentNode;
import app.document.Page;
import app.editor.ResourceBackgroundProducer;
import app.imf.file.ImfDataFile;
import app.resource.ImageResource;


import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J87: a synced notebook whose image is not on this device: the image is fetched from Drive as the notebook is read. */
@RunWith(RobolectricTestRunner.class)
public class MissingResourceTest extends SyncTestBase {
    @Test
    public void imageFetchedOnDemand() throws Exception {
        startApp();
        newNotebook("Alpha");
        // A page with an image background, as the Media tool leaves it.
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        // The resource manager takes a supplier of streams over the encoded PNG and keeps the
        // image as its own file, which is read below through image.file.
        ImageResource image = app.activity.viewModel.dataModel.resourceManager.getImage(() -> new ByteArrayInputStream(png.toByteArray()));
        ImfDataFile alpha = file("Alpha");
        alpha.loadData();
        Page page = new Page(alpha.imfFile, 595, 842);
        page.setBackground(new ResourceBackgroundProducer(image).apply(alpha.imfFile));
        DocumentNode doc = alpha.imfFile.rootObject;
        // Index getPageCount() places the page after the last existing one.
        doc.setPage(doc.getPageCount(), page);
        alpha.saveData();
        // The name and bytes are taken before the second device wipes the files folder, and they
        // serve as the reference for the final comparison.
        String name = image.file.getName();
        byte[] bytes = Files.readAllBytes(image.file.toPath());
        connect();
        assertTrue(cloudFiles().containsKey("Lanlario/resources/" + name));

        secondDevice();
        // The image is gone locally, so any later copy can only have come from the cloud.
        assertNull(localFile(name));
        toolbar("Menu");
        pickPopup("Sync");
        waitForSyncEnd();
        assertNotNull(localFile("Alpha.imf"));
        // The downloaded copy must equal the original bytes, not merely exist.
        assertArrayEquals(bytes, Files.readAllBytes(localFile(name).toPath()));
        assertTrue(cloudFiles().containsKey("Lanlario/resources/" + name));
    }
}
