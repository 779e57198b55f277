/*
 * Contract between a hosted view and WrappedPageObjectView: the host reads each axis's layout mode
 * and the two scale factors to size and place the view.
 */
package selection;

import com.lanlario.lanlario.editor.views.WrappedPageObjectView;

/**
 * A view that a WrappedPageObjectView hosts and lays out at its page object's size: how each axis
 * is sized, and the scale from the view's pixels to page units.
 */
public interface Wrappable {
    WrappedPageObjectView.LayoutMode getWidthMode();

    WrappedPageObjectView.LayoutMode getHeightMode();

    float getXScale();

    float getYScale();
}
