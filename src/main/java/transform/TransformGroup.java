/*
 * A ViewGroup that is both a transform child of its own parent and a transform parent for its
 * children, so transforms nest. Each child is held in the children list and also as a real child
 * view. addChild, appendChild and the remove methods keep the two in step, and setParent on the
 * child forces a layout pass. When the bounds or base size change, the parent runs layoutChild,
 * which sets the view translation, scale and rotation. Unless the parent is transitory, it then
 * recomputes scale and clip, which flow on down to the children. Measuring is fixed at 1x1 and
 * requestLayout does nothing.
 */
package transform;

import app.core.AppLog;
import app.core.CommonUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Transformation parent that can contain transformation children.
 */
public class TransformGroup extends ViewGroup implements TransformChild, TransformParent {
    public static final int ID;

    static {
        ID = 0;
    }

    /**
     * Clip in base coordinates: the part of the parent's visible area that this group covers. It
     * is empty when the group lies outside that area.
     */
    public final RectF visibleBounds = new RectF();
    /**
     * Mirrors the ViewGroup's child views in the same order. removeChildAt uses one index for
     * both, so they must match.
     */
    public final ArrayList<TransformChild> children;
    public final RectF layoutBounds = new RectF();
    // Non-scaled coordinate system
    public float baseWidth;
    public float baseHeight;
    /**
     * Accumulated scale from base units through all parents, computed by updateScale. reset sets
     * it to zero.
     */
    public float scaleX;
    public float scaleY;
    /**
     * Degrees, applied by the parent as View rotation about the view's center.
     */
    public float rotation;
    public TransformParent parent;
    /**
     * Created on the first addListener and set back to null when the last listener is removed.
     */
    public ArrayList<TransformListener> listeners;
    /**
     * While true, updateScale and updateClip return early, and layoutChild skips them for this
     * group's children.
     */
    public boolean transitory = false;

    // To prevent allocations in frequently invoked methods.
    public final RectF scratchBounds = new RectF();

    public TransformGroup(Context context) {
        super(context);
        children = new ArrayList<>();
    }

    @Override
    public final TransformParent getTransformParent() {
        return parent;
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        final int saved = canvas.save();
        // Draws the child views through the ViewGroup, then calls drawContent on a canvas scaled
        // from base units to pixels. For example, width 200 over base width 100 gives scale 2.
        final float sX = this.getWidth() / baseWidth;
        final float sY = this.getHeight() / baseHeight;
        canvas.scale(sX, sY);
        canvas.restoreToCount(saved);

        for (int i = 0, n = getChildCount(); i < n; i++) {
            if (getChildAt(i) == null) {
                return;
            }
        }

        super.dispatchDraw(canvas);

        final int innerSaved = canvas.save();
        final float innerSX = this.getWidth() / baseWidth;
        final float innerSY = this.getHeight() / baseHeight;
        canvas.scale(innerSX, innerSY);
        drawContent(canvas);
        canvas.restoreToCount(innerSaved);
    }


    public void drawContent(Canvas canvas) {

    }

    @Override
    public void setParent(TransformParent tp) {
        // Logs when the transform parent differs from the View parent, but stores tp either way.
        // addChild therefore adds the View before calling this.
        if (tp != getParent()) {
            AppLog.logError("Transform parent registration discrepancy.");
        }
        this.parent = tp;
        // Force a layout pass.
        super.layout(-1, -1, 1, 1);
    }

    @Override
    public final float getTransformScaleX() {
        return scaleX;
    }

    @Override
    public final float getTransformScaleY() {
        return scaleY;
    }

    @Override
    public final float getBaseWidth() {
        return baseWidth;
    }

    @Override
    public final float getBaseHeight() {
        return baseHeight;
    }

    @Override
    @Deprecated
    public final void addChildrenForAccessibility(ArrayList<View> outChildren) {
        // NoOp
    }

    @Override
    @Deprecated
    public final void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        // NoOp
    }

    @Override
    @Deprecated
    public final void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        // NoOp
    }

    @Override
    @Deprecated
    public final void measureChildren(int widthMeasureSpec, int heightMeasureSpec) {
        // NoOp
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // First asks its own parent to place it, then places each child. For the children,
        // layoutChild uses this group's toViewWidth/Height, which divide by the base size and
        // multiply by the pixel size.
        TransformParent tp = parent;

        if (tp != null) {
            tp.layoutChild(this);
        }
        for (TransformChild tv : children) {
            this.layoutChild(tv);
        }
    }

    @Override
    public void reset() {
        // Runs on removal from a parent. Zero scale and an empty clip stay until a new parent
        // recomputes them. Base size, bounds and children are kept.
        parent = null;
        scaleX = 0;
        scaleY = 0;
        visibleBounds.setEmpty();
    }

    @Override
    public final void setBaseSize(float baseWidth, float baseHeight) {
        // An unchanged size returns early, so repeated calls don't trigger a relayout.
        if (this.baseWidth == baseWidth && this.baseHeight == baseHeight) return;
        this.baseWidth = baseWidth;
        this.baseHeight = baseHeight;
        TransformParent tp = parent;
        if (tp != null) tp.layoutChild(this);
    }

    @Override
    public final TransformChild getChild(int i) {
        return children.get(i);
    }

    @Override
    public final void removeChild(TransformChild c) {
        // The view is removed and reset only when the child was in the list, so an unknown child
        // changes nothing.
        if (children.remove(c)) {
            super.removeView((View) c);
            c.reset();
        }
    }

    @Override
    public final void addChild(TransformChild c, int i) {
        // Non-View children are refused because layout and drawing act on the View.
        if (!(c instanceof View)) {
            AppLog.logError("Only "
                    + "TransformViewChild objects can be added to TransformViewParents.");
            return;
        }
        // The list and the view are inserted at the same index. setParent comes last so that
        // getParent() already returns this when it checks.
        children.add(i, c);
        View v = (View) c;
        super.addView(v, i);
        c.setParent(this);
    }

    @Override
    public final void addListener(TransformListener l) {
        if (listeners == null) listeners = new ArrayList<>();
        listeners.add(l);
    }

    @Override
    public final boolean removeListener(TransformListener l) {
        if (listeners == null)
            return false;

        boolean ret = listeners.remove(l);
        // Dropping the empty list lets applyLayout skip notification by a null check.
        if (listeners.isEmpty()) {
            listeners = null;
        }
        return ret;
    }

    @Override
    public final void applyLayout(float left, float top, float right, float bottom, float rotation) {
        // Unchanged bounds and rotation return without a relayout or any listener call.
        if (layoutBounds.left == left && layoutBounds.top == top &&
                layoutBounds.right == right && layoutBounds.bottom == bottom &&
                this.rotation == rotation) {
            return;
        }
        // A non-positive base size ignores the call and keeps the old bounds, so set the base size
        // first.
        if (baseWidth <= 0 || baseHeight <= 0) return;

        layoutBounds.set(left, top, right, bottom);
        this.rotation = rotation;

        // The parent relayouts before listeners run, so listeners see the updated view transform.
        if (parent != null) {
            parent.layoutChild(this);
        }
        if (listeners != null) {
            // preventConcurrentModification
            ArrayList<TransformListener> copy = new ArrayList<>(listeners);
            Iterator<TransformChild.TransformListener> it = copy.iterator();

            while (it.hasNext()) {
                TransformChild.TransformListener listener = it.next();
                listener.onTransformChanged(this);
            }
        }
    }

    @Override
    public final float getTransformRotation() {
        return rotation;
    }

    @Override
    public final RectF getLayoutBounds() {
        // Returns the shared scratch rect, so callers may change it freely. The next call to this
        // method or getVisibleBounds overwrites it.
        scratchBounds.set(layoutBounds);
        return scratchBounds;
    }

    @Override
    public RectF getVisibleBounds() {
        scratchBounds.set(visibleBounds);
        return scratchBounds;
    }

    @Override
    public final int getChildNum() {
        return children.size();
    }

    @Override
    public final boolean isTransitory() {
        return transitory;
    }

    public void setTransitory(boolean transitory) {
        if (this.transitory == transitory) return;
        this.transitory = transitory;
        // Leaving transitory mode catches up on the scale and clip skipped meanwhile. Entering it
        // changes nothing else.
        if (!transitory) {
            updateScale();
            updateClip();
        }
    }

    @Override
    public final void updateScale() {
        if (transitory || parent == null) {
            return;
        }

        // Scale is the ratio of bounds to base size times the parent's accumulated scale. For
        // example, bounds 200 wide over base 100 in a parent at 1.5 gives 3.
        float sX = (getLayoutBounds().width() / baseWidth) * parent.getTransformScaleX();
        float sY = (getLayoutBounds().height() / baseHeight) * parent.getTransformScaleY();
        // Children recompute only when this group's scale actually changed, since their result
        // depends on it.
        if (sX != scaleX || sY != scaleY) {
            scaleX = sX;
            scaleY = sY;

            ArrayList<TransformChild> children2 = children;
            if (!children2.isEmpty())
                for (TransformChild c : children2) {
                    c.updateScale();
                }
        }
    }

    @Override
    public final void updateClip() {
        if (transitory || parent == null) {
            return;
        }

        // The returned rect is changed in place below. In the parents shown, it is a scratch rect
        // and not the parent's stored clip.
        final RectF itemClip = parent.getVisibleBounds();
        final RectF itemBounds = layoutBounds;
        // RectF.intersect trims itemClip to the layout bounds. It returns false, leaving itemClip
        // unchanged, when the two don't overlap.
        boolean shouldShow = itemClip.intersect(itemBounds);

        if (shouldShow) {
            // Map parent clip rect to local coordinates.
            final float scaleX = baseWidth / itemBounds.width();
            final float scaleY = baseHeight / itemBounds.height();

            itemClip.left = (itemClip.left - itemBounds.left) * scaleX;
            itemClip.top = (itemClip.top - itemBounds.top) * scaleY;
            itemClip.right = (itemClip.right - itemBounds.left) * scaleX;
            itemClip.bottom = (itemClip.bottom - itemBounds.top) * scaleY;
        } else {
            itemClip.setEmpty();
        }

        final RectF existingClip = visibleBounds;
        // The clip is stored and the children reclipped only when it differs, which stops the
        // recursion at unchanged subtrees.
        if (!itemClip.equals(existingClip)) {
            boolean wasVisible = !existingClip.isEmpty();
            boolean isVisible = !itemClip.isEmpty();
            boolean visibilityChanged = wasVisible != isVisible;

            existingClip.set(itemClip);

            if (visibilityChanged && !itemClip.isEmpty()) {
            }

            ArrayList<TransformChild> children2 = children;
            if (!children2.isEmpty())
                for (TransformChild c : children2) {
                    c.updateClip();
                }
        }
    }

    public final void appendChild(TransformChild c) {
        // Adds at the end, and also calls layoutChild directly so the child is placed at once.
        children.add(c);
        View cView = (View) c;
        super.addView(cView);
        c.setParent(this);
        layoutChild(c);
    }

    // Methods below here pass-through and no-ops.

    @Override
    @Deprecated
    public final void addView(View view) {
        // Adds only the View and leaves children unchanged, so getChild and onLayout won't see it.
        // addChild and appendChild keep both in step.
        super.addView(view);
    }

    @Override
    @Deprecated
    public final void addView(View view, int i) {
        super.addView(view, i);
    }

    @Override
    @Deprecated
    public final void addView(View view, int i, int i1) {
        super.addView(view, i, i1);
    }

    @Override
    @Deprecated
    public final void addView(View view, ViewGroup.LayoutParams layoutParams) {
        super.addView(view, layoutParams);
    }

    @Override
    @Deprecated
    public final void addView(View view, int i, LayoutParams params) {
        super.addView(view, i, params);
    }

    @Override
    public final void removeChildAt(int i) {
        // The child is fetched before removal so that it can be reset afterwards.
        TransformChild child = children.get(i);
        children.remove(i);
        super.removeViewAt(i);
        child.reset();
    }

    @Override
    public final void removeAllViews() {
        // Detaches every view, resets each former child, then empties the list.
        super.removeAllViews();
        ArrayList<TransformChild> copy = new ArrayList<>();
        CommonUtils.addAll(children, copy);
        for (TransformChild c : copy) {
            c.reset();
        }
        children.clear();
    }

    @Override
    @Deprecated
    public final void removeAllViewsInLayout() {
        super.removeAllViewsInLayout();
    }

    @Override
    @Deprecated
    public final void removeView(View view) {
        super.removeView(view);
    }

    @Override
    @Deprecated
    public final void removeViewAt(int i) {
        super.removeViewAt(i);
    }

    @Override
    @Deprecated
    public final void removeViewInLayout(View view) {
        super.removeViewInLayout(view);
    }

    @Override
    @Deprecated
    public final void removeViews(int i, int i1) {
        super.removeViews(i, i1);
    }

    @Override
    @Deprecated
    public final void removeViewsInLayout(int i, int i1) {
        super.removeViewsInLayout(i, i1);
    }

    @Override
    @Deprecated
    @SuppressLint("MissingSuperCall")
    public void requestLayout() {
        // NoOp
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Every group measures as 1x1. Its real size comes from explicit layout calls.
        setMeasuredDimension(1, 1);
    }
}
