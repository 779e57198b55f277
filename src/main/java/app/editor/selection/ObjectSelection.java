/*
 * Holds the selected page elements and a box around them that is moved and scaled in step with
 * them. A selection change ends with onSelectionChanged, which clears transformEnded so
 * endTransform rebuilds and shows the toolbar group, recomputes the box and sets visible. Gestures
 * call moveItems or scaleItems; their beginTransform hides the toolbar only while modified is
 * still false. As each element's listener it drops removed elements, and after endTransform it
 * recomputes the box on resize; clear detaches every listener and resets the state.
 */
package app.editor.selection;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import app.core.ActivityContext;
import app.core.Bounds;
import app.document.Page;
import app.document.PageElement;
import imf.primitive.RectTransformPrimitive;
import app.textedit.BoundsSupplier;
import app.textedit.SelectionSupplier;
import app.toolbar.DropdownToolbarGroup;

import com.lanlario.lanlario.CoreActivity;
import com.lanlario.lanlario.editor.views.EditorScrollRunnable;
import com.lanlario.lanlario.editor.views.EditorView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Tracks the current object selection and its bounds.
 */
public final class ObjectSelection extends ActivityContext implements Iterable<PageElement>, PageElement.Listener {

    public Page selectionItem;
    public final DropdownToolbarGroup transformHelper;

    /**
     * A HashSet, so adding an element twice has no effect and iteration order is not selection
     * order, which matters to firstItem and to firstSetsBounds.
     */
    public final HashSet<PageElement> selectedItems = new HashSet<>();
    public final EditorView editorView;
    /**
     * Snapshot of each selected element's transform at the start of a handle gesture, paired by
     * position with objects.
     */
    public final ArrayList<Bounds> oldBounds = new ArrayList<>();
    public final ArrayList<PageElement> objects = new ArrayList<>();
    /**
     * Rebuilt by updateBounds, then offset or scaled directly by moveItems and scaleItems instead
     * of being recomputed.
     */
    public final Bounds bounds = new Bounds();
    public final float handleSize;
    public final float handleMargin;
    public final float rotateHandleOffset;
    public final float rotateHandleSize;
    public final float strokeWidthPx;
    public final Paint paint;
    /**
     * While false, onResized and removeItem leave the box as it is; only endTransform sets it, and
     * onSelectionChanged and clear reset it.
     */
    public boolean transformEnded = false;
    public boolean modified = false;
    /**
     * Whether the box and its handles are shown and can be touched: set once a selection is made,
     * cleared with it.
     */
    public boolean visible = false;
    /**
     * Whether every selected element's rotation matches the box's modulo a quarter turn, so the
     * scale handles apply.
     */
    public boolean angleAligned = true;
    public boolean pendingTap = false;
    /**
     * The editor's scroll animation, stopped when a handle gesture ends.
     */
    public final EditorScrollRunnable dragScroller;
    /**
     * When true, updateBounds copies the first iterated element with Bounds.set while the rect is
     * still empty and unions the rest; otherwise every element is unioned into the reset box.
     */
    public boolean firstSetsBounds = false;

    /**
     * Shared scratch objects; handleRect returns TEMP_RECT itself, so its result is overwritten by
     * the next call and must be read before then.
     */
    public static final RectF TEMP_RECT = new RectF();
    public static final RectF TEMP_RECT_2 = new RectF();
    public static final Matrix TEMP_MATRIX = new Matrix();
    public static final float[] TEMP_POINTS = new float[2];

    public ObjectSelection(EditorView editorView, float sizeCoerce) {
        super(editorView.getCore());
        CoreActivity activity = editorView.getCore();
        this.editorView = editorView;

        // Each size is a dp value times sizeCoerce, converted to pixels; with sizeCoerce 1.5,
        // rotateHandleOffset is dpToPx(45).
        handleSize = activity.dpToPx(0 * sizeCoerce);
        handleMargin = activity.dpToPx(2 * sizeCoerce);
        rotateHandleSize = activity.dpToPx(20 * sizeCoerce);
        rotateHandleOffset = activity.dpToPx(30 * sizeCoerce);
        strokeWidthPx = activity.dpToPx(12 * sizeCoerce);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(handleSize);
        dragScroller = editorView.scrollRunner;
        transformHelper = new DropdownToolbarGroup(editorView,
                new BoundsSupplier(this, 1),
                new SelectionSupplier(this, 1),
                null);
    }

    @Override
    public Iterator<PageElement> iterator() {
        return selectedItems.iterator();
    }

    /**
     * Resets the box to an empty rect with rotation 0 and scale 1, then rebuilds it from each
     * element's transform bounds; an empty selection returns right after the reset, skipping the
     * page refresh and toolbar layout.
     */
    public void updateBounds() {
        bounds.rect.setEmpty();
        bounds.rotation = 0f;
        bounds.scaleX = 1f;
        bounds.scaleY = 1f;
        RectF rectF = bounds.rect;
        if (selectedItems.isEmpty()) {
            return;
        }
        if (firstSetsBounds) {
            for (PageElement element : selectedItems) {
                if (rectF.isEmpty()) {
                    bounds.set(element.transform.transform);
                } else {
                    bounds.union(element.transform.transform);
                }
            }
        } else {
            for (PageElement element : selectedItems) {
                bounds.union(element.transform.transform);
            }
        }

        // A negative inset grows the rect: with handleMargin 4 px a 100 by 50 box becomes 108 by
        // 58.
        rectF.inset(-handleMargin, -handleMargin);
        editorView.refreshPages();
        transformHelper.updateLayout();
    }

    /**
     * Centers a square of side handleSize on (x, y): x 10, y 20, size 8 gives left 6, top 16,
     * right 14, bottom 24.
     */
    public static RectF handleRect(float x, float y, float handleSize) {
        x -= handleSize / 2f;
        y -= handleSize / 2f;
        TEMP_RECT.left = x;
        TEMP_RECT.top = y;
        TEMP_RECT.right = x + handleSize;
        TEMP_RECT.bottom = y + handleSize;
        return TEMP_RECT;
    }

    @Override
    public void onRemoved(PageElement object) {
        removeItem(object);
    }

    @Override
    public void onResized(PageElement object) {
        if (transformEnded)
            updateBounds();
    }

    /**
     * Returns whichever element the HashSet iterator yields first; an empty selection throws
     * IllegalArgumentException.
     */
    public PageElement firstItem() {
        if (selectedItems.size() <= 0) {
            throw new IllegalArgumentException("Index out of bounds");
        }
        Iterator<PageElement> iterator = selectedItems.iterator();
        if (!iterator.hasNext()) {
            throw new IllegalStateException("Index out of bounds");
        }
        return iterator.next();
    }

    public void beginTransform() {
        if (!modified) {
            transformHelper.hide();
            modified = true;
        }
    }

    /**
     * A removal discards the snapshot in oldBounds and objects, whose positions no longer match
     * the set; the emptiness check runs even when the element was not selected, clearing an empty
     * selection.
     */
    public void removeItem(PageElement object) {
        if (selectedItems.remove(object)) {
            if (!oldBounds.isEmpty()) {
                oldBounds.clear();
                objects.clear();
            }
            if (transformEnded) {
                updateBounds();
            }
            object.removeListener(this);
        }
        if (selectedItems.isEmpty()) {
            clear();
        }
    }

    /**
     * Scales the box and each element's bounds about (centerX, centerY) and multiplies the stored
     * scale factors, so two calls with scaleX 2 leave scaleX 4; each transform is marked dirty and
     * notifyChanged is called on its element.
     */
    public void scaleItems(float scaleX, float scaleY, float centerX, float centerY) {
        beginTransform();
        bounds.scale(scaleX, scaleY, centerX, centerY);
        bounds.scaleX *= scaleX;
        bounds.scaleY *= scaleY;
        for (PageElement element : this) {
            RectTransformPrimitive transform = element.transform;
            Bounds transformBounds = transform.transform;
            transformBounds.scale(scaleX, scaleY, centerX, centerY);
            transformBounds.scaleX *= scaleX;
            transformBounds.scaleY *= scaleY;
            transform.markDirty();
            element.notifyChanged();
        }
    }

    public void scaleUniform(float x, float y, float center, float pageX, PointF startPos,
                             float boundsStartWidth, float boundsStartHeight) {
        scaleAroundPoint(x, y, center, pageX, startPos, boundsStartWidth, boundsStartHeight, true);
    }

    public void scaleAroundPoint(float deltaX, float deltaY, float boundsStartWidth,
                                 float boundsStartHeight, PointF boundsStartPos, float pageXStart,
                                 float scaleYStart, boolean keepAspectRatio) {

        PointF offset = bounds.rotatePoint(deltaX, deltaY);

        // Ratio of the new distance from the anchor coordinate to the start distance, 1 when they
        // coincide to avoid dividing by zero: offset.x 150, pageXStart 50, boundsStartWidth 100
        // gives 100 / 50 = 2.
        float width = boundsStartWidth == pageXStart ? 1f
                : (offset.x - pageXStart) / (boundsStartWidth - pageXStart);
        float height = boundsStartHeight == scaleYStart ? 1f
                : (offset.y - scaleYStart) / (boundsStartHeight - scaleYStart);

        if (keepAspectRatio) {
            // Uniform scaling takes the larger factor: 2 and 1.5 both become 2.
            width = height = Math.max(width, height);
        }

        scaleItems(width, height, boundsStartPos.x, boundsStartPos.y);
    }

    /**
     * transformEnded makes the toolbar rebuild and box recompute happen once per selection;
     * visible follows whether anything is selected either way.
     */
    public void endTransform() {
        if (!selectedItems.isEmpty() && !transformEnded) {
            transformHelper.rebuild(true);
            transformHelper.show();
            updateBounds();
            transformEnded = true;
        }
        visible = !selectedItems.isEmpty();
    }

    /**
     * Ends a (possibly batched) change of the selection: shows the box and the transform toolbar.
     */
    public void onSelectionChanged() {
        transformEnded = false;
        endTransform();
    }

    public void moveItems(float deltaX, float deltaY) {
        beginTransform();
        bounds.rect.offset(deltaX, deltaY);
        for (PageElement object : this) {
            object.translate(deltaX, deltaY);
        }
    }

    public void clear() {
        if (transformHelper != null)
            transformHelper.hide();
        if (transformEnded) {
            transformEnded = false;
        }
        for (PageElement object : selectedItems) {
            object.removeListener(this);
        }
        selectedItems.clear();
        oldBounds.clear();
        objects.clear();
        selectionItem = null;
        visible = false;
        angleAligned = true;
    }
}
