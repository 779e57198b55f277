/*
 * Extends EditorDriver with one step that imports an image through the Media tool. It grants
 * read-storage permission, presses Import image, and answers the started picker with a content URI
 * serving a solid-colour PNG of the requested size. After the result it idles and settles, so the
 * image is on the page when the caller goes on.
 */
package app.image;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import app.textedit.EditorDriver;
import com.lanlario.lanlario.AppHarness;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.robolectric.shadows.ShadowActivity;

/** Test helper of the tmedia group: the editor driver plus an image served through the system picker. */
public class MediaDriver extends EditorDriver {
    /** Media tool › Import image, then the picker hands back a w×h PNG. */
    public void importImage(int w, int h) {
        click(button("Media tool"));
        // The permission is granted before Import image is pressed, so the press finds it already
        // held.
        shadowOf(app.activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(button("Import image"));
        ShadowActivity shadow = shadowOf(app.activity);
        // The picker must be the next started activity; its intent is passed back to address the
        // result.
        Intent picker = shadow.getNextStartedActivity();
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(0xff3366cc);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless and the quality argument has no effect on it, so the decoded image keeps
        // exactly w×h pixels of one colour.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://docs/photo.png");
        // Each open of the picked document reads it from its start, as a provider serves it.
        shadowOf(app.activity.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png.toByteArray()));
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
        AppHarness.idle();
        settle();
    }
}
