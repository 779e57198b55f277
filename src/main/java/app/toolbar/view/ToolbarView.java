/*
 * A LinearLayout of buttons shown over the editor view as a transform child. showToolbar and
 * hideToolbar add it to the host and remove it, and watch the host's size. Changes to its items or
 * to the host's size call requestPlacement, which posts onLayoutChanged so an owner can place the
 * bar again. The TransformChild methods keep its bounds, base size, rotation and scale, with
 * layoutBounds recording where it sits.
 */
package app.toolbar.view;

import android.annotation.SuppressLint;
import android.graphics.RectF;
import android.view.View;
import android.widget.LinearLayout;

import com.lanlario.lanlario.R;
import com.lanlario.lanlario.editor.views.EditorView;

import java.util.ArrayList;
import java.util.function.Consumer;

import transform.TransformChild;
import transform.TransformParent;

/**
 * A floating bar of buttons shown over the editor view. It is a transform child of the editor view,
 * placed in the view's pixels with a scale of one, so zooming the pages does not resize it.
 */
@SuppressLint("ViewConstructor")
public class ToolbarView extends LinearLayout implements TransformChild, View.OnLayoutChangeListener {
    public final EditorView host;
    /** Told when the toolbar should be placed again: its items or the editor view's size changed. */
    public final Consumer onLayoutChanged;
    /** The editor view while the bar is shown, else null. */
    public TransformParent parent;
    /** Whether the bar is shown over the editor view. */
    public boolean attached;

    /**
     * Where the bar sits, in the editor view's pixels; only applyLayout sets it.
     */
    public final RectF layoutBounds = new RectF();
    /**
     * One object returned by both getLayoutBounds and getVisibleBounds; each call overwrites it,
     * so callers must copy a result before calling either again.
     */
    public final RectF scratchBounds = new RectF();
    /**
     * baseWidth and baseHeight stay 0 until setBaseSize sets them, and until then applyLayout and
     * updateScale do nothing.
     */
    public float baseWidth, baseHeight, rotation;
    public float scaleX, scaleY;
    /**
     * Null while no listener is registered; addListener creates it, and removeListener drops it
     * again once empty.
     */
    public ArrayList<TransformListener> listeners;

    public ToolbarView(EditorView host, Consumer<?> onLayoutChanged) {
        super(host.getContext());
        this.host = host;
        this.onLayoutChanged = onLayoutChanged;
        setBackgroundResource(R.drawable.dropdown_box);
        setElevation(2f);
    }

    /** Shows the bar over the editor view. */
    public void showToolbar() {
        // attached makes repeated calls harmless: the bar is added once and the layout listener
        // registered once.
        if (attached) return;
        attached = true;
        host.appendChild(this);
        host.addOnLayoutChangeListener(this);
    }

    /** Removes the bar from the editor view. */
    public void hideToolbar() {
        if (!attached) return;
        attached = false;
        host.removeOnLayoutChangeListener(this);
        // When no parent is set, the bar is only unhooked from the host's layout changes.
        if (parent != null)
            host.removeChild(this);
    }

    /** Left edge of the bar in the editor view's pixels. */
    public float getOffsetX() {
        return layoutBounds.left;
    }

    /** Current bounds of the bar in the editor view's pixels. */
    public RectF getBounds() {
        return new RectF(layoutBounds);
    }

    public void requestPlacement() {
        // Posted so placement runs after the current layout or child change; attached is checked
        // again because the bar may be hidden before the post runs.
        if (attached && onLayoutChanged != null)
            post(() -> { if (attached) onLayoutChanged.accept(this); });
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        requestPlacement();
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        requestPlacement();
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only a change of the host's width or height asks for placement; a move at the same size
        // does not.
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop)
            requestPlacement();
    }

    @Override
    public void setBaseSize(float baseWidth, float baseHeight) {
        // An unchanged size returns early and so avoids asking the parent for another layout.
        if (this.baseWidth == baseWidth && this.baseHeight == baseHeight) return;
        this.baseWidth = baseWidth;
        this.baseHeight = baseHeight;
        if (parent != null) parent.layoutChild(this);
    }

    @Override
    public void updateClip() {
        // The bar is drawn whole, over everything else, so its clip is its own size.
        invalidate();
    }

    @Override
    public void updateScale() {
        // Layout size over base size times the parent's scale, as for other transform children.
        if (parent == null || baseWidth <= 0 || baseHeight <= 0) return;
        // Example: a layout 200 wide over a base of 100 with a parent scale of 1.5 gives scaleX 3.
        // A missing parent or a zero base size returns early, keeping the old scale and avoiding a
        // division by zero.
        scaleX = layoutBounds.width() / baseWidth * parent.getTransformScaleX();
        scaleY = layoutBounds.height() / baseHeight * parent.getTransformScaleY();
    }

    @Override
    public void reset() {
        // Detaches from the parent and zeroes the scale, keeping layoutBounds and the base size.
        parent = null;
        scaleX = scaleY = 0;
    }

    @Override
    public void setParent(TransformParent tp) {
        parent = tp;
    }

    @Override
    public TransformParent getTransformParent() {
        return parent;
    }

    @Override
    public RectF getLayoutBounds() {
        scratchBounds.set(layoutBounds);
        return scratchBounds;
    }

    @Override
    public RectF getVisibleBounds() {
        scratchBounds.set(0, 0, baseWidth, baseHeight);
        return scratchBounds;
    }

    @Override
    public float getTransformRotation() {
        return rotation;
    }

    @Override
    public float getTransformScaleX() {
        return scaleX;
    }

    @Override
    public float getTransformScaleY() {
        return scaleY;
    }

    @Override
    public float getBaseWidth() {
        return baseWidth;
    }

    @Override
    public float getBaseHeight() {
        return baseHeight;
    }

    @Override
    public void applyLayout(float left, float top, float right, float bottom, float rotation) {
        // Identical bounds and rotation return early, so listeners are not told of a non-change.
        if (layoutBounds.left == left && layoutBounds.top == top && layoutBounds.right == right
                && layoutBounds.bottom == bottom && this.rotation == rotation)
            return;
        // Before a base size is known, the layout is ignored altogether.
        if (baseWidth <= 0 || baseHeight <= 0) return;
        layoutBounds.set(left, top, right, bottom);
        this.rotation = rotation;
        if (parent != null)
            parent.layoutChild(this);
        // Listeners are called over a copy, so one may add or remove listeners while being
        // notified.
        if (listeners != null)
            for (TransformListener listener : new ArrayList<>(listeners))
                listener.onTransformChanged(this);
    }

    @Override
    public void addListener(TransformListener listener) {
        if (listeners == null) listeners = new ArrayList<>();
        listeners.add(listener);
    }

    @Override
    public boolean removeListener(TransformListener listener) {
        if (listeners == null) return false;
        boolean removed = listeners.remove(listener);
        // Emptying the list sets the field back to null, the state addListener handles on first
        // use.
        if (listeners.isEmpty()) listeners = null;
        return removed;
    }
}
