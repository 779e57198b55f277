/*
 * A resource that returns a Typeface for the requested bold and italic flags.
 */
package app.resource;

import android.graphics.Typeface;

public interface FontSource extends Resource {
    Typeface getTypeface(boolean addBold, boolean addItalic);
}
