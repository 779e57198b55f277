/*
 * Positions a floating toolbar: place sets the toolbar's orientation, measures it at its natural
 * size and offsets the anchor by the alignment times that size.
 */
package app.toolbar.view;

import android.view.View;
import android.widget.LinearLayout;

import app.core.Bounds;

import com.lanlario.lanlario.utils.Orientation;

/**
 * How a floating toolbar is placed against an anchor point: the direction of its items, and for
 * each axis the side of the point it extends to (-1 left or up, 1 right or down, 0 centred).
 */
public final class ToolbarLayoutParams {
    public final Orientation orientation;
    public final float alignX, alignY;

    public ToolbarLayoutParams(Orientation orientation, float alignX, float alignY) {
        this.orientation = orientation;
        this.alignX = alignX;
        this.alignY = alignY;
    }

    /**
     * Measures the toolbar in this orientation and returns its bounds, in the editor view's pixels,
     * anchored at (x, y).
     */
    public Bounds place(ToolbarView toolbar, float x, float y) {
        toolbar.setOrientation(orientation == Orientation.VERTICAL ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        // UNSPECIFIED on both axes lets the toolbar take the size its items want; the orientation
        // must be set first because it changes that size.
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        toolbar.measure(unspecified, unspecified);
        float w = toolbar.getMeasuredWidth(), h = toolbar.getMeasuredHeight();
        // -1 puts the far edge on the point, 1 the near edge, 0 the centre.
        float left = x + (alignX - 1f) / 2f * w;
        // Same rule as for left. With a width of 100, alignX -1 gives x - 100, so the right edge
        // touches x; 0 gives x - 50, and 1 gives x. Values in between blend linearly.
        float top = y + (alignY - 1f) / 2f * h;
        Bounds bounds = new Bounds();
        bounds.rect.set(left, top, left + w, top + h);
        return bounds;
    }
}
