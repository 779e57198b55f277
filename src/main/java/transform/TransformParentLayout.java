/*
 * Root of a transform tree: a ViewGroup whose base coordinates are its own pixels.
 * toViewWidth/Height therefore return their input, and the base size is getWidth/getHeight.
 * Transform children sit in a list that mirrors the child views. layoutChild places each child on
 * appendChild and on layout passes where this view's bounds changed. The children's clip starts
 * from this view's full bounds, and their scale starts from its View scale.
 */
package transform;

import app.core.AppLog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class TransformParentLayout extends ViewGroup implements TransformParent {

    /**
     * Mirrors the child views in the same order. removeChildAt removes one index from both.
     */
    public final ArrayList<TransformChild> children = new ArrayList<>();
    /**
     * While true, layoutChild leaves the children's scale and clip alone until
     * setTransitory(false).
     */
    public boolean transitory = false;

    public TransformParentLayout(Context context) {
        super(context);
    }

    public TransformParentLayout(Context context, AttributeSet set) {
        super(context, set);
    }

    @Override
    public final void removeChild(TransformChild c) {
        if (children.remove(c)) {
            super.removeView((View) c);
            c.reset();
        }
    }

    /**
     * Adds specified child to the i'th index.
     */
    @Override
    public final void addChild(TransformChild c, int i) {
        View view = (View) c;

        // A child already registered here is refused, and its View is not added again.
        if (c.getTransformParent() == this) {
            AppLog.logError("TransformParent is already this view.");
            return;
        }

        // The View is added before setParent so that setParent's getParent() check finds this
        // view.
        super.addView(view, i);
        children.add(i, c);
        c.setParent(this);
    }

    @Override
    public final void removeChildAt(int i) {
        TransformChild child = children.get(i);
        children.remove(i);
        super.removeViewAt(i);
        child.reset();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Child bounds are in this view's pixels, so children are replaced only when this view's
        // own layout changed.
        if (changed) {
            for (TransformChild c : children) {
                layoutChild(c);
            }
        }
    }

    @Override
    public final void removeAllViews() {
        super.removeAllViews();
        // Resets each former child after the views are detached, then empties the list.
        for (TransformChild c : children) {
            c.reset();
        }
        children.clear();
    }

    public final void appendChild(TransformChild c) {
        // Adds at the end and places the child right away with layoutChild.
        children.add(c);
        View cView = (View) c;
        super.addView(cView);
        c.setParent(this);
        layoutChild(c);
    }

    @Override
    public final float getTransformScaleX() {
        // The View scale is the starting point for every descendant's accumulated scale.
        return getScaleX();
    }

    @Override
    public final float getTransformScaleY() {
        return getScaleY();
    }

    @Override
    public final float getBaseWidth() {
        // Base size equals pixel size, so a child's bounds are direct pixel positions in this
        // view.
        return getWidth();
    }

    @Override
    public final float getBaseHeight() {
        return getHeight();
    }

    @Override
    public final TransformChild getChild(int i) {
        return children.get(i);
    }

    @Override
    public final int getChildNum() {
        return children.size();
    }

    @Override
    @Deprecated
    public final void addView(View view) {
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
    public final float toViewWidth(float value) {
        // Identity, because base and pixel coordinates coincide here.
        return value;
    }

    @Override
    public final float toViewHeight(float value) {
        return value;
    }

    @Override
    public RectF getVisibleBounds() {
        // Returns the static tempBounds that all instances share. updateClip modifies it in place,
        // and the next call resets it to the full view.
        final RectF bounds = tempBounds;
        bounds.set(0, 0, getWidth(), getHeight());
        return bounds;
    }

    @Override
    public final boolean isTransitory() {
        return transitory;
    }

    public void setTransitory(boolean transitory) {
        if (this.transitory == transitory) return;
        this.transitory = transitory;
        // Recomputes the direct children. Each TransformGroup child passes the update on to its
        // own children when its values changed.
        if (!transitory) {
            for (TransformChild tv : children) {
                tv.updateScale();
                tv.updateClip();
            }
        }
    }

    // Methods below here are no-ops or call through to super implementations.

    @Override
    @Deprecated
    public final void addChildrenForAccessibility(ArrayList<View> outChildren) {
        // No-Op
    }

    @Override
    @Deprecated
    public final void addView(View view, int i, LayoutParams params) {
        super.addView(view, i, params);
    }

    @Override
    @Deprecated
    public final void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        // No-op
    }

    @Override
    @Deprecated
    public final void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        // No-op
    }

    @Override
    @Deprecated
    public final void measureChildren(int widthMeasureSpec, int heightMeasureSpec) {
        // No-op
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
    public final void requestLayout() {
        // No-op
    }

    /**
     * Static, so a single rectangle serves every instance, and its contents hold only until the
     * next getVisibleBounds call.
     */
    public static final RectF tempBounds = new RectF();
}
