/*
 * An opaque color type built from red, green and blue components, each combined with a full 0xff
 * alpha through Color.argb. A static initializer constructs thirteen such colors when the class is
 * first loaded.
 */
package app.color;

import android.graphics.Color;

public final class RgbColor {

    // Instances are created but not kept
    static {
        new RgbColor(0xff, 0xff, 0xff);
        new RgbColor(0xc0, 0xc0, 0xc0);
        new RgbColor(0x80, 0x80, 0x80);
        new RgbColor(0x40, 0x40, 0x40);
        new RgbColor(0, 0, 0);
        new RgbColor(0xff, 0, 0);
        new RgbColor(0xff, 0xaf, 0xaf);
        new RgbColor(0xff, 0xc8, 0);
        new RgbColor(0xff, 0xff, 0);
        new RgbColor(0, 0xff, 0);
        new RgbColor(0xff, 0, 0xff);
        new RgbColor(0, 0xff, 0xff);
        new RgbColor(0, 0, 0xff);
    }

    public RgbColor(int r, int g, int b) {
        Color.argb(0xff, r, g, b);
    }

}
