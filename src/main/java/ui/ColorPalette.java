/*
 * Static holder for interface colours and their tinting filters; the fields are mutable statics
 * with no initial values, so colours read as 0 and filters as null until they are filled in.
 */
package ui;

import android.graphics.ColorFilter;

/**
 * The app's interface colours, read from R.color by CoreActivity.onCreate (so they follow light and
 * dark mode), with SRC_IN filters that tint icons in them.
 */
public final class ColorPalette {
    /** Text and icons. */
    public static int base;
    public static int border;
    public static int lightBorder;
    public static int background;
    /** Toolbars, buttons and highlighted items. */
    public static int blue;
    public static int blueAccent;

    /**
     * Each filter tints with the colour field of the same name; lightBorder has no filter.
     */
    public static ColorFilter baseFilter;
    public static ColorFilter borderFilter;
    public static ColorFilter backgroundFilter;
    public static ColorFilter blueFilter;
    public static ColorFilter blueAccentFilter;

    /** Colours a new shape starts with: black outline, no fill. */
    public static final int defaultStrokeColor = 0xFF000000;
    public static final int defaultFillColor = 0x00000000;
}
