package app.color.picker;

import app.core.CommonUtils;
import app.util.callback.IntCallback;

import com.lanlario.lanlario.editor.toolbar.color.ColorPickerGroup;

/**
 * Runnable that applies the picked color to the ColorPickerGroup: stores it, passes it to the
 * color listener (without alpha unless alpha is enabled), recolors the selected swatch and
 * refreshes the group.
 */
public final class ColorApplyTask implements Runnable {
    public final ColorPickerGroup group;
    public final int color;

    public ColorApplyTask(ColorPickerGroup group, int color) {
        this.group = group;
        this.color = color;
    }

    @Override
    public void run() {
        ColorPickerGroup group = this.group;
        int color = this.color;
        // color keeps the full ARGB value even when the listener gets an opaque one.
        group.color = color;
        IntCallback onValue = group.colorListener;
        if (onValue != null) {
            int argb;
            if (group.alphaEnabled) {
                argb = color;
            } else {
                // CommonUtils.random is the SecureRandom field in CommonUtils
                java.security.SecureRandom rng = CommonUtils.random;
                // Color.rgb forces alpha to 255, e.g. 0x80FF0000 reaches the listener as
                // 0xFFFF0000.
                argb = android.graphics.Color.rgb(android.graphics.Color.red(color),
                        android.graphics.Color.green(color),
                        android.graphics.Color.blue(color));
            }
            onValue.onValue(argb);
        }
        ColorSwatchButton claimed = group.selectedSwatch;
        // The selected swatch also receives the color with its alpha intact.
        if (claimed != null) claimed.setColor(color);
        // Refresh comes after color, the listener and the swatch are all updated.
        group.updateViews();
    }
}
