/*
 * Hosts one bound page in the editor as a transform group. A PageCacheView for the page sits at
 * child index 0, and object views managed by an EditorLayerManager follow it. bindPage fits the
 * page into the editor and sets three rectangles: origin is the fitted rect, bounds is origin
 * moved by panning, and pov is the region applied through applyLayout. panBy and clampPov move
 * pov. drawContent paints selection outlines, the tool overlay and the focused element's
 * foreground. Layout requests are blocked, and unbindPage releases the renderer cache, the
 * manager's listener and all children.
 */
package app.editor3;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;

import app.core.AppLog;
import app.core.TextMeasurer;
import app.document.Page;
import app.document.PageElement;
import app.editor.model.EditorPage;
import app.editor.model.PageContainer;
import app.editor.model.PageListener;
import app.editor.selection.ObjectSelection;
import editor.layers.EditorLayerManager;
import editor.layers.LayerHost;
import editor.layers.LayerManager;
import imf.primitive.RectTransformPrimitive;
import transform.TransformGroup;
import transform.TransformParent;

import com.lanlario.lanlario.editor.views.EditorView;

@SuppressLint("ViewConstructor")
public final class PageView extends TransformGroup implements PageListener, LayerHost {

    public final EditorView editor;

    /**
     * Page rect fitted and centred in the editor at bind time; only bindPage changes it, so pan
     * offsets are measured from it.
     */
    public final RectF origin = new RectF();
    public final RectF bounds = new RectF();
    public final RectF pov = new RectF();
    /**
     * Set at bind to six times the pov width.
     */
    public float panThreshold;

    /**
     * Centering gaps from bindPage, never negative; positionObjectView reads them from both pages.
     */
    public float offsetX;
    public float offsetY;
    /**
     * 16 dp in pixels; the smallest gap positionObjectView leaves between pages.
     */
    public final float minMargin;

    public Page page;
    public PageCacheView pageRenderer;

    // Reference to managed object for page objects
    public EditorLayerManager viewManager;

    public PageView(EditorView editor) {
        super(editor.getCore());

        this.editor = editor;
        this.minMargin = TextMeasurer.dpToPx(16);

        // A ViewGroup skips its own drawing by default, and drawContent paints the overlays.
        setWillNotDraw(false);
        // Object views are not clipped to their boxes: a stroke's box may be under a pixel thick.
        setClipChildren(false);

        // Force dark exists from API 29; turning it off keeps the system from recoloring the page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            this.setForceDarkAllowed(false);
        }
    }

    /**
     * Returns a copy so callers cannot move the live rectangle.
     */
    public RectF getBounds() {
        return new RectF(this.bounds);
    }

    public RectF getOrigin() {
        return new RectF(this.origin);
    }

    public Page getPage() {
        return this.page;
    }

    @Override
    public RectF getVisibleBounds() {
        RectF bounds = super.getVisibleBounds();

        // While pov matches origin's width, the visible region is reported as the whole page in
        // page units.
        if (this.pov.width() == this.origin.width()) {
            bounds.set(0, 0, baseWidth, baseHeight);
        }

        return bounds;
    }

    @Override
    public void accept(Page page) {
        // Page updates are pushed to the renderer at child 0; updates for any other page are only
        // logged.
        if (this.page == page) {
            ((PageCacheView) this.getChildAt(0)).setPage(this.page);
        } else {
            AppLog.logWarning("PageView not bound to page, but registered as listener");
        }
    }

    public RectF getPov() {
        return new RectF(pov);
    }

    @Override
    public void setParent(TransformParent parent) {
        super.setParent(parent);
    }

    @Override
    public void drawContent(Canvas canvas) {
        // Draw selection elements
        {
            ObjectSelection selection = editor.selection;

            if (!selection.selectedItems.isEmpty()) {
                Paint background = selection.paint;
                // A stroke width of 0 draws a one-pixel hairline at any canvas scale.
                background.setStyle(Paint.Style.STROKE);
                background.setStrokeWidth(0);
                background.setColor(EditorView.selectionFillColor);

                for (PageElement selected : selection) {
                    // Draw object reference locations
                    {
                        // Location Box
                        canvas.save();
                        // Each outline is rotated about the element's centre by its rotation, then
                        // the canvas is restored.
                        canvas.rotate(
                                selected.transform.transform.getRotationDegrees(),
                                selected.transform.transform.getCenterX(),
                                selected.transform.transform.getCenterY()
                        );

                        RectF destRect = selected.getBounds();
                        canvas.drawRect(destRect, background);
                        canvas.restore();
                    }
                }
            }
        }

        // The tool overlay draws after the selection outlines, so it sits on top of them.
        if (editor.tool != null) {
            editor.tool.drawOverlay(canvas);
        }

        PageElement focused = editor.getFocused();

        if (focused != null) {
            Page parent = focused.findParentView();

            // The focused element's foreground is drawn only when that element belongs to this
            // page.
            if (parent != null && parent.equals(this.page)) {
                int saveCount = canvas.save();

                RectTransformPrimitive bounds = focused.transform;
                bounds.transform.applyTo(canvas);

                // Element size times the screen-per-page-unit ratio. For example, width 100,
                // scaled page width 2000 and base width 1000 give 200.
                float scaleX = bounds.transform.getWidth() * this.getScaledWidth() / this.baseWidth;
                float scaleY = bounds.transform.getHeight() * this.getScaledHeight() / this.baseHeight;
                focused.drawForeground(canvas, scaleX, scaleY);

                canvas.restoreToCount(saveCount);
            }
        }
    }

    /**
     * layout is called directly in bindPage and pov is applied with applyLayout, so child layout
     * requests are not needed.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    public void requestLayout() {
        // Block layout requests
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    /**
     * Unbinding first drops the old page's listener and children; a null page leaves the view
     * unbound and invisible.
     */
    public final void bindPage(Page page) {
        this.unbindPage();

        if (page == null) {
            return;
        }

        this.page = page;
        this.page.listeners.add(this);

        // Calculate visible region.
        float minScale = Math.min(
                editor.getWidth() / (float) page.width.value,
                editor.getHeight() / (float) page.height.value
        );

        // The smaller fit ratio keeps the whole page visible. For example, an editor of 1080 by
        // 1920 and a page of 595 by 842 give ratios of about 1.815 and 2.280, so the fitted size
        // is 1080 by about 1528.
        float width = minScale * page.width.value;
        float height = minScale * page.height.value;

        // The slack is split evenly; in that example offsetX is 0 and offsetY is about 195.8.
        this.offsetX = Math.max((editor.getWidth() - width) / 2f, 0);
        this.offsetY = Math.max((editor.getHeight() - height) / 2f, 0);

        this.origin.set(
                offsetX,
                offsetY,
                offsetX + width,
                offsetY + height
        );

        this.bounds.set(this.origin);
        this.pov.set(this.bounds);

        // Set pan threshold
        this.panThreshold = 6f * this.pov.width();

        // The view is laid out at the page's size in page units, while setBounds maps it onto the
        // pov rect on screen.
        layout(0, 0, Math.round(page.width.value), Math.round(page.height.value));
        this.setBaseSize(this.page.width.value, this.page.height.value);
        this.setBounds(this.pov);

        // Appended first so it sits at index 0, which getObjectViewIndexOffset and accept
        // rely on.
        pageRenderer = new PageCacheView(this.getContext());
        this.appendChild(pageRenderer);
        pageRenderer.setPage(this.page);

        viewManager = new EditorLayerManager(this, this, this.page, 0.5f);
        viewManager.enableLayering(true);

        this.invalidate();
        this.setVisibility(View.VISIBLE);
    }

    /**
     * Page units per pov pixel. For example, page width 595 with pov width 1190 gives 0.5; it is 1
     * with no page.
     */
    public float getRenderDensity() {
        return (page != null) ? page.width.value / pov.width() : 1f;
    }

    /**
     * Like getRenderDensity, but measured against the unzoomed origin.
     */
    public float getBaseRenderDensity() {
        return (page != null) ? page.width.value / origin.width() : 1f;
    }

    public EditorView getEditor() {
        return editor;
    }

    public void clampPov() {
        // Prevent zoomed-out screen
        float panScale = Math.max(pov.width() / origin.width(), pov.height() / origin.height());
        // If pov is smaller than origin on both axes, it is snapped back to bounds.
        if (panScale < 1) {
            this.pov.set(this.bounds);
            return;
        }

        // Otherwise pov keeps its size and shifts so it covers bounds on each axis. For example,
        // with bounds right 1000, a pov spanning 0 to 950 moves to 50 to 1000.
        if (this.pov.right < this.bounds.right) {
            // Move pov back inside range
            this.pov.left -= this.pov.right - this.bounds.right;
            this.pov.right = this.bounds.right;
        } else if (this.pov.left > this.bounds.left) {
            this.pov.right -= this.pov.left - this.bounds.left;
            this.pov.left = this.bounds.left;
        }

        if (this.pov.bottom < this.bounds.bottom) {
            // Move pov back inside range
            this.pov.top -= this.pov.bottom - this.bounds.bottom;
            this.pov.bottom = this.bounds.bottom;
        } else if (this.pov.top > this.bounds.top) {
            this.pov.bottom -= this.pov.top - this.bounds.top;
            this.pov.top = this.bounds.top;
        }

        // Uses the current rotation, while panBy always lays out with rotation 0.
        this.applyLayout(pov.left, pov.top, pov.right, pov.bottom, rotation);
    }

    public int getObjectViewNum() {
        // Retrieve number of page-object views, not including pageRenderer child object
        return this.getChildCount() - getObjectViewIndexOffset();
    }

    @Override
    public int getObjectViewIndexOffset() {
        return 1;
    }

    @Override
    public void onObjectAdded(PageContainer source, int index, PageElement child) {
    }

    @Override
    public void onObjectRemoved(PageElement child) {
    }

    @Override
    public void onAttached(PageContainer page) {
    }

    /**
     * Returns the first object view that is not attached and holds the element, or null. Views
     * marked by detachChild are skipped.
     */
    public EditorPage findObjectView(PageElement child) {
        int num = getObjectViewNum();

        for (int i = 0; i < num; i++) {
            EditorPage view = getObjectViewAt(i);

            if (!view.isAttached() && view.containsObject(child)) {
                return view;
            }
        }

        return null;
    }

    public EditorPage getObjectViewAt(int index) {
        // The index counts object views only, so index 0 is the child just after the renderer.
        if (index < 0 || index >= getObjectViewNum()) {
            throw new IllegalArgumentException("Object view index out of bounds.");
        }

        return (EditorPage) this.getChildAt(index + getObjectViewIndexOffset());
    }

    /**
     * Pan distance since bind, in screen units.
     */
    public float getXOffset() {
        return bounds.left - origin.left;
    }

    public float getYOffset() {
        return bounds.top - origin.top;
    }

    /**
     * Bounds and pov move together, so the zoom level is kept.
     */
    public float panBy(float deltaX, float deltaY) {
        this.bounds.offset(deltaX, deltaY);
        this.pov.offset(deltaX, deltaY);
        applyLayout(
                pov.left,
                pov.top,
                pov.right,
                pov.bottom,
                0
        );
        // Returns the Manhattan distance from origin; for example, a total pan of (30, -40)
        // returns 70.
        return Math.abs(getXOffset()) + Math.abs(getYOffset());
    }

    public void positionObjectView(PageView base, float incScaleX, float incScaleY) {
        // The gap is the largest of both pages' centering offsets and minMargin.
        float xPos = Math.max(Math.max(base.offsetX, this.offsetX), this.minMargin);
        float yPos = Math.max(Math.max(base.offsetY, this.offsetY), this.minMargin);

        // Places this page next to base, including base's pan. For example, incScaleX 1 and
        // incScaleY 0 shift it right by gap plus origin.right, and vertically by base's y offset
        // only.
        float dx = base.getXOffset() + incScaleX * (xPos + this.origin.right);
        float dy = base.getYOffset() + incScaleY * (yPos + this.origin.bottom);

        this.panBy(dx, dy);
    }

    public final void unbindPage() {
        // The renderer's cache is cleared and its cache reference closed before the renderer is
        // dropped.
        if (pageRenderer != null) {
            pageRenderer.clearCache();
            pageRenderer.page = null;

            if (pageRenderer.cacheRef != null) {
                pageRenderer.cacheRef.close();
                pageRenderer.cacheRef = null;
            }

            pageRenderer = null;
        }

        // The manager is disabled and unsubscribed from its object source; the field itself is
        // kept.
        if (viewManager != null) {
            viewManager.initialized = false;
            viewManager.objectSource.removeListener(viewManager);
        }

        // Removes the renderer and every object view.
        removeAllViews();

        if (this.page != null) {
            page.listeners.remove(this);
        }

        this.page = null;
        this.setVisibility(INVISIBLE);
        this.destroyDrawingCache();
    }

    /** Moves the focus from the text being edited to the editor, which takes no text input. */
    public void requestDefaultFocus() {
        editor.requestFocus();
    }

    @Override
    public LayerManager getViewManager() {
        return viewManager;
    }
}
