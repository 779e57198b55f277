package app.ui.compat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;

/**
 * Loads drawables through AppCompat's drawable lookup.
 */
@SuppressLint("RestrictedAPI")
public final class DrawableCompat {

    /**
     * Loads a Drawable for a vector/bitmap resource via AppCompat.
     */
    public static Drawable getDrawable(Context context, int resId) {
        // The result depends on the Context passed in; this class caches nothing between calls.
        return AppCompatResources.getDrawable(context, resId);
    }
}
