package app.text.edit;

import android.graphics.RectF;

/**
 * Single-method interface, so it can be implemented with a lambda.
 */
public interface BoundsListener {
    /**
     * Called with the new bounds of the text.
     */
    void onBoundsChanged(RectF textBounds);
}
