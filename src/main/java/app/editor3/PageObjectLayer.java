/*
 * Draws a group of page elements as one tiled layer over a PageView, with a bitmap cache used only
 * when some element asks for cached behavior. The constructor copies the elements and picks the
 * cache mode. setParent then fits the layer to the union of the element rects, subscribes to
 * element events, sizes the cache and renders. Element events lay the layer out again and then
 * re-render or invalidate it. Two hand-off queues link this layer to other EditorPage views.
 * attachChild queues views that get removeChild once the cache is first drawn. detachChild marks
 * this layer attached and waits for removeChild reports, posting a ViewRefreshRunnable when the
 * last one arrives.
 */
package app.editor3;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.ArraySet;
import android.view.View;

import app.core.AppLog;
import app.core.Bounds;
import app.document.PageElement;
import app.editor.listeners.DeferredTask;
import app.editor.model.EditorPage;
import annotation.AnnotationBase;
import transform.TransformParent;

import com.lanlario.lanlario.editor.views.EditorView;
import com.lanlario.lanlario.imf.viewmodel.ViewBehavior;

import java.util.ArrayList;
import java.util.Collection;

@SuppressLint("ViewConstructor")
public class PageObjectLayer extends TiledPageView implements EditorPage, PageElement.Listener {

    public static final int DEFAULT_PRIORITY = 0;

    /**
     * Owning page; its bounds and pov rectangles scale the cache bitmap, and its view manager is
     * asked to relayout when an element's child changes.
     */
    public final PageView pageView;
    public final EditorView editor;

    /**
     * Holds the page objects tracked by this view.
     */
    public final ArrayList<PageElement> pageObjects = new ArrayList<>();

    /**
     * Non-null once detachChild has run. isAttached reports exactly that, and renderCache stops
     * drawing from then on. Holds the views whose removeChild report is still awaited.
     */
    public ArraySet<EditorPage> pendingFirstDraw;
    /**
     * True until the first renderCache that gets past the attached check; only that first
     * updateSegments runs with ignore-visibility set.
     */
    public boolean needsInitialDraw = true;
    /**
     * Flips to false on the first onCacheDrawn and never back, which switches attachChild from
     * queueing to posting.
     */
    public boolean acceptingListeners = true;

    /**
     * Views queued by attachChild. Each one gets removeChild(this) once, either in onCacheDrawn
     * or in reset.
     */
    public final ArrayList<EditorPage> pendingListeners = new ArrayList<>();

    /**
     * Null entries are skipped, so getPageObjectNum counts only non-null elements; listeners are
     * added in setParent, not here.
     */
    public PageObjectLayer(PageView parent, Collection<PageElement> pageObjects) {
        super(parent.getContext());

        this.editor = parent.getEditor();
        this.pageView = parent;

        for (PageElement obj : pageObjects) {
            if (obj != null) {
                this.pageObjects.add(obj);
            }
        }

        updateCacheState();
        setTaskPriority(DEFAULT_PRIORITY);
    }

    @Override
    public void refresh() {
        // Goes through renderCache, so an attached layer ignores refresh requests.
        renderCache();
    }

    @Override
    public boolean isAttached() {
        return pendingFirstDraw != null;
    }

    @Override
    public void attachChild(EditorPage child) {
        // A layer never queues itself, so it is never sent its own removeChild.
        if (this == child) {
            return;
        }

        // After onCacheDrawn the queue is never flushed again, so a late request is posted as a
        // tasks.DeferredCall with code 2 instead of being queued.
        if (!acceptingListeners) {
            post(new tasks.DeferredCall(this, child, 2));
        } else {
            // Duplicates are skipped so each view is sent removeChild once, not once per attach.
            if (!pendingListeners.contains(child)) {
                pendingListeners.add(child);
            }
        }
    }

    @Override
    public void detachChild(EditorPage child) {
        // Only the first detachChild creates the set and posts the DeferredTask with a 1000 ms
        // delay; later calls just add another awaited view.
        if (pendingFirstDraw == null) {
            pendingFirstDraw = new ArraySet<>();

            postDelayed(new DeferredTask(this, 1), 1000);
        }

        pendingFirstDraw.add(child);
        // Registers this layer with the child, which answers through removeChild.
        child.attachChild(this);
    }

    @Override
    public void removeChild(EditorPage child) {
        // A report without an earlier detachChild is logged and dropped.
        if (pendingFirstDraw == null) {
            AppLog.logError("PageObjectView registered for onFirstDraw but not marked to delete on draw.");
            return;
        }

        // The task is posted only when this report removed a view that was awaited and left none
        // waiting; a repeated or unknown report posts nothing. The set stays non-null afterwards,
        // so the layer stays attached.
        if (pendingFirstDraw.remove(child) && pendingFirstDraw.isEmpty()) {
            post(new ViewRefreshRunnable(this));
        }
    }

    @Override
    public final void onCacheDrawn() {
        if (acceptingListeners) {
            for (EditorPage object : pendingListeners) {
                object.removeChild(this);
            }

            // Cleared before the flag flips so reset does not notify these views a second time.
            pendingListeners.clear();
            acceptingListeners = false;
        }
    }

    @Override
    public void drawFallback(Canvas canvas) {
        // Draws the whole layer at its full scaled size, with no source rectangle.
        drawRegion(canvas, getScaledWidth(), getScaledHeight(), null);
    }

    @Override
    public void drawRegion(Canvas canvas, float scaleX, float scaleY, RectF srcRect) {
        // Shifts the canvas by the layer's layout origin so elements placed in parent coordinates
        // land inside this layer.
        canvas.translate(-this.getLayoutLeft(), -this.getLayoutTop());

        for (PageElement pageObject : this.pageObjects) {
            Bounds bounds = pageObject.transform.transform;
            // Each element's transform is undone with restoreToCount before the next element is
            // drawn, so transforms never stack.
            int saveCount = canvas.save();
            bounds.applyTo(canvas);

            // bounds is the same object as pageObject.transform.transform, so for any nonzero size
            // the ratio is 1 and the element gets the layer scale, e.g. scaleX 2 gives xScale 2.
            float xScale = (pageObject.transform.transform.getWidth() / bounds.getWidth()) * scaleX;
            float yScale = (pageObject.transform.transform.getHeight() / bounds.getHeight()) * scaleY;
            pageObject.drawBackground(canvas, xScale, yScale);
            canvas.restoreToCount(saveCount);
        }
    }

    /**
     * The cache size is the scaled size times the parent's bounds-to-pov ratio. For example,
     * bounds width 1000, pov width 500 and scaled width 200 give 400, rounded to the nearest
     * pixel.
     */
    public final void updateCacheBitmapSize() {
        PageView parent = this.getPageView();

        float width = parent.bounds.width() / parent.pov.width() * this.getScaledWidth();
        float height = parent.bounds.height() / parent.pov.height() * this.getScaledHeight();

        this.setViewSize(Math.round(width), Math.round(height));
    }

    public final void updateCacheState() {
        boolean needsCache = false;

        for (PageElement object : pageObjects) {
            if (object.getViewBehavior() == ViewBehavior.CACHED) {
                needsCache = true;
            }
        }

        // The bitmap is resized only when the cache mode flips, and before setCacheEnabled applies
        // the new mode.
        if (this.cacheEnabled != needsCache) {
            this.updateCacheBitmapSize();
        }

        this.setCacheEnabled(needsCache);
        this.setVisibility(View.VISIBLE);
    }

    public final void renderCache() {
        // Once detachChild has marked the layer, no further rendering happens.
        if (this.isAttached()) {
            return;
        }

        if (needsInitialDraw) {
            setIgnoreVisibility(true);
        }

        this.updateSegments();

        if (needsInitialDraw) {
            setIgnoreVisibility(false);
            needsInitialDraw = false;
        }
    }

    @Override
    public void onChanged(PageElement view) {
        if (pageObjects.contains(view)) {
            // A move, scale or turn comes as a change too, so the layer is laid out again. Cached
            // content is stale, so it is cleared and rendered again; without a cache, invalidate
            // is enough.
            updateBounds();
            if (this.cacheEnabled) {
                clearCache();
                renderCache();
            } else {
                invalidate();
            }
        } else {
            // Events from elements this layer does not hold are only logged.
            AppLog.logWarning("PageObjectLayer registered as listener to non-viewed page object.");
        }
    }

    /**
     * Set when a resize of a cached layer posts a DispatchRunnable; while it stays true, further
     * resizes post nothing more.
     */
    public boolean invalidatePending = false;

    @Override
    public void onResized(PageElement view) {
        if (pageObjects.contains(view)) {
            // Without a cache, a resize just recomputes the bounds here; no invalidate is issued.
            if (!this.cacheEnabled) {
                updateBounds();
            } else if (!invalidatePending) {
                invalidatePending = true;
                post(new DispatchRunnable(this, 0));
            }
        } else {
            AppLog.logWarning("PageObjectLayer registered as listener to non-viewed page object.");
        }
    }

    @Override
    public void onChildChanged(AnnotationBase child) {
        if (pageObjects.contains(child)) {
            // The change is passed on as a relayout request; the cache mode is recomputed only
            // after setParent has given the layer a parent.
            this.pageView.getViewManager().scheduleRelayout();

            if (this.parent != null) {
                this.updateCacheState();
            }
        } else {
            AppLog.logWarning("PageObjectLayer registered as listener to non-viewed page object.");
        }
    }

    /**
     * RectF.union adopts the other rect while this one is still empty, so the origin is not pulled
     * in. For example, (10,10,50,30) and (40,20,90,60) give (10,10,90,60) and a base size of 80 by
     * 50. With no elements the size stays 0 by 0.
     */
    public void updateBounds() {
        RectF bounds = new RectF();

        for (PageElement pageObject : pageObjects) {
            bounds.union(pageObject.transform.getRect());
        }

        this.setBaseSize(bounds.width(), bounds.height());
        this.setBounds(bounds);
        this.updateClip();
        this.updateScale();
    }

    @Override
    public void reset() {
        super.reset();

        // Unsubscribes from every element, then sends removeChild to any view still queued,
        // because onCacheDrawn may never have run. Finally the cache is dropped.
        for (PageElement object : pageObjects) {
            object.removeListener(this);
        }

        for (EditorPage view : pendingListeners) {
            view.removeChild(this);
        }

        pendingListeners.clear();
        clearCache();
    }

    @Override
    public PageView getPageView() {
        return this.pageView;
    }

    @Override
    public final void setParent(TransformParent parent) {
        super.setParent(parent);

        // Bounds come first so the bitmap size and the render that follow use the union of the
        // element rects. Listeners are added on each call; reset removes them.
        this.updateBounds();

        for (PageElement object : pageObjects) {
            object.addListener(this);
        }

        this.updateCacheBitmapSize();
        this.renderCache();
    }

    @Override
    public Iterable<PageElement> getPageObjects() {
        // Returns the live list, not a copy.
        return pageObjects;
    }

    @Override
    public int getPageObjectNum() {
        return pageObjects.size();
    }

    @Override
    public EditorView getEditor() {
        return editor;
    }
}
