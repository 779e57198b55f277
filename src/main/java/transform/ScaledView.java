package transform;

import android.graphics.RectF;
import android.view.View;

/** View with a base coordinate size and a transform scale. */
public interface ScaledView {
    /** Converts value in base distance to view pixel distance. */
    default float toViewHeight(float value) {
        // Base units to pixels, e.g. base height 100 on a 400 px tall view maps 25 to 100. A zero
        // base height yields infinity or NaN.
        return value / getBaseHeight() * ((View) this).getHeight();
    }

    /** Converts value in base distance to view pixel distance. */
    default float toViewWidth(float value) {
        return value / getBaseWidth() * ((View) this).getWidth();
    }

    default float getScaledHeight() {
        return getBaseHeight() * getTransformScaleY();
    }

    default float getScaledWidth() {
        return getBaseWidth() * getTransformScaleX();
    }

    /** Converts value in view pixel distance to scaled distance. */
    default float fromViewHeight(float value) {
        // Pixels to scaled units, e.g. 200 px of a 400 px view with scaled height 300 gives 150.
        float ratio = value / asView().getHeight();
        return getScaledHeight() * ratio;
    }

    /** Converts value in view pixel distance to scaled distance. */
    default float fromViewWidth(float value) {
        float ratio = value / asView().getWidth();
        return getScaledWidth() * ratio;
    }

    /**
     * Every implementer must be a View, or this cast throws ClassCastException.
     */
    default View asView() {
        return (View) this;
    }

    /** Clipping region in this view's coordinates. */
    RectF getVisibleBounds();

    float getTransformScaleX();

    float getTransformScaleY();

    float getBaseWidth();

    float getBaseHeight();
}
