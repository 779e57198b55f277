/*
 * Defines a view that sits inside a TransformParent through layout bounds in the parent's
 * coordinates and a rotation in degrees, while it draws in its own base width and height. The
 * default methods convert between these systems. toLocalPoint maps a parent point into base
 * coordinates by offsetting, scaling and then undoing the rotation. mapRectToView walks up the
 * parent chain and calls each parent's mapChildRect. Bounds and rotation reach the implementation
 * through applyLayout, and setBounds(Bounds) sets the base size before it.
 */
package transform;

import app.core.Bounds;
import app.core.CommonUtils;

import android.graphics.PointF;
import android.graphics.RectF;

import com.lanlario.lanlario.editor.views.EditorView;

public interface TransformChild extends ScaledView {

    /**
     * Maps p from tpRoot's coordinates into c's local coordinates, or sets it to (-1, -1) if c is
     * not under tpRoot.
     */
    static void mapToRoot(TransformParent tpRoot, TransformChild c, PointF p) {
        // The recursion converts the point from tpRoot down into parent's coordinates first, so
        // the conversion at this level always starts from a point in c's parent space.
        TransformParent parent = c.getTransformParent();
        if (parent == null) {
            p.set(-1, -1);
            return;
        }
        if (parent != tpRoot) {
            if (!(parent instanceof TransformChild)) {
                p.set(-1, -1);
                return;
            }
            mapToRoot(tpRoot, (TransformChild) parent, p);
        }
        // (-1, -1) marks failure, and once a deeper level has set it, no further conversion is
        // applied on the way back.
        if (p.equals(-1, -1)) return;
        p.set(c.toLocalPoint(p.x, p.y));
    }

    void setBaseSize(float baseWidth, float baseHeight);

    void updateClip();

    void updateScale();

    void reset();

    /** Sets TransformParent reference. */
    void setParent(TransformParent tp);

    TransformParent getTransformParent();

    RectF getLayoutBounds();

    default float getCenterX() {
        return getLayoutBounds().centerX();
    }

    default float getCenterY() {
        return getLayoutBounds().centerY();
    }

    default float getLayoutLeft() {
        return getLayoutBounds().left;
    }

    default float getLayoutTop() {
        return getLayoutBounds().top;
    }

    default float toLocalX(float xRel) {
        // Scales a distance measured from the left edge of the bounds into base units. With bounds
        // 200 wide and base width 100, xRel 50 gives 25.
        return xRel / getLayoutBounds().width() * getBaseWidth();
    }

    default float toLocalY(float yRel) {
        return yRel / getLayoutBounds().height() * getBaseHeight();
    }

    default PointF toLocalPoint(float xRel, float yRel) {
        // Offsets by the layout origin before scaling, then undoes the rotation about the base
        // center, because the bounds are stored before rotation.
        float xLoc = toLocalX(xRel - getLayoutLeft());
        float yLoc = toLocalY(yRel - getLayoutTop());
        return rotatePointAroundCenter(xLoc, yLoc);
    }

    default PointF rotatePointAroundCenter(float x, float y) {
        PointF p = new PointF();
        // Passes the negated rotation and the base-size center to CommonUtils.rotatePoint, which
        // fills p.
        CommonUtils.rotatePoint(
                p, -getRotationRadians(), x, y, getBaseWidth() / 2, getBaseHeight() / 2);
        return p;
    }

    float getTransformRotation();

    default double getRotationRadians() {
        return Math.toRadians(getTransformRotation());
    }

    default void setRectAndRotation(RectF newRect, float newRotation) {
        // Skips applyLayout when neither bounds nor rotation changed. RectF.equals compares all
        // four edges.
        if (getLayoutBounds().equals(newRect) && getTransformRotation() == newRotation) return;
        applyLayout(newRect.left, newRect.top, newRect.right, newRect.bottom, newRotation);
    }

    /** Returns child's rectangle bounds in editor view from an arbitrary-coordinate rectangle. */
    default RectF mapRectToView(EditorView view, RectF localRect) {
        TransformChild child = this;

        // Climbs a bounded number of ancestor levels, converting the rectangle into each parent's
        // coordinates, and returns as soon as that parent is view.
        for (int i = 0; i <= 101; i++) {
            TransformParent parent = child.getTransformParent();

            if (parent == null) {
                break;
            }

            localRect = parent.mapChildRect(child, localRect);

            if (parent == view) {
                return localRect;
            } else if (parent instanceof TransformChild) {
                child = (TransformChild) parent;
            } else {
                break;
            }
        }

        // Reached when the chain ends, or reaches a parent that is not a TransformChild, before
        // view is found. If no mapping happened, this empties the caller's own rectangle.
        localRect.setEmpty();

        return localRect;
    }

    /** Sets scaled bounds. */
    default void setBounds(RectF bounds) {
        setRectAndRotation(bounds, getTransformRotation());
    }

    /** Sets scaled bounds and base size of view. */
    default void setLayout(Bounds layout) {
        // Lay out the view at the origin with its base size.
        asView()
                .layout(
                        0,
                        0,
                        (int) (layout.getWidth() / layout.scaleX),
                        (int) (layout.getHeight() / layout.scaleY));

        // The view was laid out at width / scaleX by height / scaleY, for example 300 / 3 = 100.
        // setBounds sets the same numbers as the base size.
        setBounds(layout);
    }

    default void setBounds(Bounds layout) {
        // The base size comes first because applyLayout in TransformGroup and TransformView
        // returns early while either base dimension is not positive.
        setBaseSize(layout.getWidth() / layout.scaleX, layout.getHeight() / layout.scaleY);
        RectF rect = layout.rect;
        applyLayout(rect.left, rect.top, rect.right, rect.bottom, layout.rotation);
    }

    default RectF getRectInView(EditorView editorView) {
        RectF tvRect = this.getLayoutBounds();
        return mapRectToView(editorView, tvRect);
    }

    /** Applies the layout coordinates and rotation. */
    void applyLayout(float left, float top, float right, float bottom, float rotation);

    interface TransformListener {
        void onTransformChanged(TransformChild tv);
    }

    void addListener(TransformListener listener);

    /** Returns whether specified listener was found and removed. */
    boolean removeListener(TransformListener listener);
}
