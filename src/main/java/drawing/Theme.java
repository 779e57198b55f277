package drawing;

import android.graphics.Canvas;

/**
 * A drawing step an EditorCanvasView runs on each draw, between a save and a restore of its canvas.
 */
public interface Theme {
    /**
     * Draws onto the view's canvas, whose content is width by height pixels.
     */
    void apply(Canvas canvas, int width, int height);
}
