/*
 * Gives a view group the math it needs to place transform children. layoutChild turns a child's
 * layout bounds and rotation into View translation, scale and rotation. mapChildRect converts a
 * rectangle from a child's base coordinates into this parent's coordinates. isTransitory lets an
 * implementation defer the child's scale and clip updates.
 */
package transform;

import app.core.AppLog;

import android.graphics.RectF;
import android.view.View;
import android.view.ViewParent;

public interface TransformParent extends ScaledView, TransformContainer, ViewParent {

    /** Returns child's rectangle bounds in this view from an arbitrary coordinate rectangle. */
    default RectF mapChildRect(TransformChild c, RectF rect) {
        // Only direct children are accepted, because their bounds are in this parent's
        // coordinates.
        if (c.getTransformParent() != this) {
            throw new IllegalArgumentException("TransformView is not child of this view.");
        }
        RectF out = new RectF();
        RectF childBounds = c.getLayoutBounds();
        // Map each edge from the child's base coordinates into this view.
        float leftRatio = rect.left / c.getBaseWidth();
        // With child bounds left 10 and width 200 over base width 100, rect.left 25 maps to 10 +
        // 0.25 * 200 = 60.
        out.left = childBounds.left + leftRatio * childBounds.width();

        float topRatio = rect.top / c.getBaseHeight();
        out.top = childBounds.top + topRatio * childBounds.height();

        float rightRatio = rect.right / c.getBaseWidth();
        out.right = childBounds.left + rightRatio * childBounds.width();

        float bottomRatio = rect.bottom / c.getBaseHeight();
        out.bottom = childBounds.top + bottomRatio * childBounds.height();

        return out;
    }

    /** Lay out the specified child. */
    default void layoutChild(final TransformChild c) {
        View cView = (View) c;
        if (cView.getParent() != this) {
            AppLog.logError("View expected to be child.");
            return;
        }
        final RectF rect = c.getLayoutBounds();
        // Translation moves the view's center onto the bounds center converted to pixels. View
        // scale and rotation pivot on the center by default, so all three agree.
        float l = toViewWidth(rect.centerX()) - (cView.getLeft() + cView.getRight()) / 2f;
        float t = toViewHeight(rect.centerY()) - (cView.getTop() + cView.getBottom()) / 2f;
        cView.setTranslationX(l);
        cView.setTranslationY(t);
        // View scale stretches the child's laid-out pixel size to the pixel size of the bounds.
        // Non-finite results, such as a child width of 0, leave the old scale in place.
        float sX = toViewWidth(rect.width()) / cView.getWidth();
        float sY = toViewHeight(rect.height()) / cView.getHeight();
        if (Float.isFinite(sX) && Float.isFinite(sY)) {
            cView.setScaleX(sX);
            cView.setScaleY(sY);
        }
        cView.setRotation(c.getTransformRotation());
        if (!isTransitory()) {
            c.updateScale();
            c.updateClip();
        }
    }

    boolean isTransitory();
}
