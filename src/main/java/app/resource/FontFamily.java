/*
 * Represents one built-in font family as four Android font resource ids, one per style, and loads
 * each Typeface lazily from the current activity into a matching per-style array. The constructor
 * registers the family in the given ResourceCache map under its name. openStream returns null
 * here, so callers get typefaces through getTypeface rather than a stream.
 */
package app.resource;

import android.content.Context;
import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

import app.core.AppLog;

import com.lanlario.lanlario.CoreActivity;

import java.io.InputStream;

public final class FontFamily implements FontSource, Resource {
    public final String name;

    public final int[] resIds;
    public final Typeface[] typefaces;

    public FontFamily(ResourceCache loader, String name, int regular, int italic, int bold, int boldItalic) {
        this.name = name;
        resIds = new int[4];
        typefaces = new Typeface[4];

        //set up resource ids:
        resIds[ResourceCache.FONT_REGULAR] = regular;
        resIds[ResourceCache.FONT_BOLD] = bold;
        resIds[ResourceCache.FONT_ITALIC] = italic;
        resIds[ResourceCache.FONT_BOLD_ITALIC] = boldItalic;

        if (loader.loader != null)
            loader.loader.checkOpen();

        //add self to cache:
        loader.cache.put(name, this);
    }

    @Override
    public InputStream openStream() {return null;}

    @Override
    public String getName2() {
        return name;
    }

    @Override
    public Typeface getTypeface(boolean bold, boolean italic) {
        // The style flags add up to an index into both arrays; for example bold and italic gives 0
        // + 1 + 2 = 3, which is FONT_BOLD_ITALIC.
        int index = ResourceCache.FONT_REGULAR + (bold ? ResourceCache.FONT_BOLD : 0)
                + (italic ? ResourceCache.FONT_ITALIC : 0);

        Typeface typeface = typefaces[index];
        if (typeface != null) return typeface;

        Context application = CoreActivity.getCurrent();
        // Nothing is cached on this path, so a later call retries once an activity exists.
        if (application == null) return null;

        typeface = ResourcesCompat.getFont(application, resIds[index]);
        if (typeface == null) {
            AppLog.logError("Failed to create typeface");
            return null;
        }

        // Only a successful load is stored, so a failed load is attempted again on the next call.
        typefaces[index] = typeface;
        return typeface;
    }
}
