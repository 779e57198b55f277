/*
 * Scales a pen width by the clamped pressure, to between 0.2 and 1.5 times the width.
 */
package app.editor.brush;

/**
 * The "Brush" stroke style: the width follows the pen pressure.
 */
public final class BrushContent {

    /**
     * Width at the given pressure (0 to 1) for a pen of the given width.
     */
    public float widthFor(float width, float pressure) {
        // At pressure 0.5, a width of 10 gives 10 times 0.85, which is 8.5.
        return width * (0.2f + 1.3f * Math.max(0f, Math.min(1f, pressure)));
    }
}
