/*
 * A resource that can build a bitmap drawable; by default the sized getDrawable ignores width and
 * height.
 */
package app.resource;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public interface DrawableSource extends Resource {
    BitmapDrawable createDrawable(Context context);

    default Drawable getDrawable(Context context, int width, int height) {
        return createDrawable(context);
    }
}
