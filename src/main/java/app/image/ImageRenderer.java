/*
 * Contract for image nodes: fetch a drawable at a pixel size, then paint it on a canvas.
 */
package app.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public interface ImageRenderer {

    public Drawable getDrawable(Context context, int w, int h);

    public void drawImage(Canvas canvas, Drawable drawable, float w, float h);

}
