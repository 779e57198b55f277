/*
 * A leaf transform child: a plain View that draws in base coordinates and stores its placement
 * state, namely layout bounds, rotation, base size, accumulated scale and clip. Its
 * TransformParent positions it. applyLayout and setBaseSize store new values and ask the parent to
 * relayout, which then calls updateScale and updateClip. updateClip reports changes through
 * onClipChanged and onBecameVisible, and subclasses draw through drawContent.
 */
package transform;

import app.core.AppLog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A view that applies transformation to itself.
 */
@SuppressLint("ViewConstructor")
public class TransformView extends View implements TransformChild {

    // Clipping Bounds
    public final RectF visibleBounds = new RectF();

    /**
     * Accumulated scale from base units through all parents, set by updateScale. reset sets it to
     * zero.
     */
    public float scaleX;
    public float scaleY;

    /**
     * Drawing coordinate size. applyLayout ignores bounds until both values are positive.
     */
    public float baseWidth;
    public float baseHeight;

    // Layout bounds in the parent's coordinates, before rotation.
    public final RectF layoutBounds = new RectF();
    public float rotation;

    // Managed by parent, not these objects.
    public TransformParent parent;

    /**
     * Created on the first addListener and set back to null when the last listener is removed.
     */
    public ArrayList<TransformListener> listeners;

    // Used to prevent allocations in frequently invoked methods
    public final RectF scratchBounds = new RectF();

    public TransformView(Context context) {
        super(context);
    }

    @Override
    public void reset() {
        // Runs on removal from a parent. Zero scale and an empty clip remain until a new parent
        // recomputes them. Base size and bounds are kept.
        parent = null;
        scaleX = 0;
        scaleY = 0;
        visibleBounds.setEmpty();
    }

    @Override
    public void setParent(TransformParent tp) {
        // Logs when the transform parent differs from the View parent, but stores tp either way.
        if (tp != getParent()) {
            AppLog.logError("Transform parent registration discrepancy.");
        }
        this.parent = tp;
        // Force a layout pass.
        super.layout(-1, -1, 1, 1);
    }

    /** Called when the clip bounds change. */
    public void onClipChanged() {

    }

    /**
     * Hook that updateClip calls when the clip goes from empty to non-empty, just before
     * onClipChanged.
     */
    public void onBecameVisible() {

    }

    /**
     * Applies coordinates and rotation, then notifies the parent and listeners.
     */
    @Override
    public final void applyLayout(float left, float top, float right, float bottom, float rotation) {
        if (layoutBounds.left == left && layoutBounds.top == top &&
                layoutBounds.right == right && layoutBounds.bottom == bottom &&
                this.rotation == rotation) {
            return;
        }
        // A non-positive base size ignores the call and keeps the old bounds, so setBaseSize must
        // come first.
        if (baseWidth <= 0 || baseHeight <= 0) return;

        layoutBounds.set(left, top, right, bottom);
        this.rotation = rotation;

        if (parent != null) {
            // The parent relayouts before listeners run, so listeners see the updated view
            // transform.
            parent.layoutChild(this);
        }
        if (listeners != null) {
            // preventConcurrentModification
            ArrayList<TransformChild.TransformListener> copy = new ArrayList<>(listeners);
            Iterator<TransformChild.TransformListener> it = copy.iterator();

            while (it.hasNext()) {
                TransformListener listener = it.next();
                listener.onTransformChanged(this);
            }
        }
    }

    @Override
    public final float getTransformRotation() {
        return rotation;
    }

    /**
     * Standard layout is not respected. For {@link TransformChild} views this is assumed to be the
     * view's coordinate size and all view existence is tracked virtually.
     */
    @Override
    public final void layout(int l, int t, int r, int b) {
        // Still forwards to View.layout, which sets the pixel size that onDraw and layoutChild
        // divide by.
        super.layout(l, t, r, b);
    }

    @Override
    public final TransformParent getTransformParent() {
        return parent;
    }

    @Override
    public final RectF getLayoutBounds() {
        // Returns the scratch rect shared with getVisibleBounds. The next call to either one
        // overwrites it.
        scratchBounds.set(layoutBounds);
        return scratchBounds;
    }

    @Override
    public final void addListener(TransformListener listener) {
        if (listeners == null) listeners = new ArrayList<>();
        listeners.add(listener);
    }

    @Override
    public final boolean removeListener(TransformListener listener) {
        if (listeners == null) return false;

        boolean ret = listeners.remove(listener);
        // Dropping the empty list lets applyLayout skip notification by a null check.
        if (listeners.isEmpty()) {
            listeners = null;
        }
        return ret;
    }

    @Override
    public final RectF getVisibleBounds() {
        scratchBounds.set(visibleBounds);
        return scratchBounds;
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
    public final void setBaseSize(float baseWidth, float baseHeight) {
        // An unchanged size returns early, so repeated calls don't trigger a relayout.
        if (this.baseWidth == baseWidth && this.baseHeight == baseHeight) return;
        this.baseWidth = baseWidth;
        this.baseHeight = baseHeight;
        if (parent != null) parent.layoutChild(this);
    }

    @Override
    public final void updateClip() {
        // Without a parent there is no area to clip against, and the clip stays as reset left it.
        if (parent == null) return;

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
        if (!itemClip.equals(existingClip)) {
            boolean wasVisible = !existingClip.isEmpty();
            boolean isVisible = !itemClip.isEmpty();
            boolean visibilityChanged = wasVisible != isVisible;

            existingClip.set(itemClip);

            // onBecameVisible fires only on the change from empty to non-empty, while
            // onClipChanged fires on every change of the stored clip.
            if (visibilityChanged && !itemClip.isEmpty()) {
                onBecameVisible();
            }

            onClipChanged();
        }
    }

    @Override
    public final void updateScale() {
        if (parent == null) return;

        // Scale is the ratio of bounds to base size times the parent's accumulated scale. For
        // example, bounds 50 wide over base 100 in a parent at 2 gives 1.
        float sX = (getLayoutBounds().width() / baseWidth) * parent.getTransformScaleX();
        float sY = (getLayoutBounds().height() / baseHeight) * parent.getTransformScaleY();

        if (sX != scaleX || sY != scaleY) {
            scaleX = sX;
            scaleY = sY;
        }
    }


    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int saved = canvas.save();
        // Scale from base coordinates to the view size.
        final float sX = getWidth() / baseWidth;
        final float sY = getHeight() / baseHeight;
        canvas.scale(sX, sY);
        drawContent(canvas);
        canvas.restoreToCount(saved);
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        // Every layout pass, including the one that setParent forces, reapplies the parent's
        // placement of this view.
        if (parent != null) {
            parent.layoutChild(this);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Always measures 1x1. The real size comes from explicit layout calls such as setLayout.
        setMeasuredDimension(1, 1);
    }

    /**
     * @see {@link View#onDraw(Canvas)}
     */
    public void drawContent(Canvas canvas) {

    }

    // Methods below here are final and no-ops.

    @Override
    @SuppressLint("MissingSuperCall")
    public final void requestLayout() {
        // NoOp
    }

}
