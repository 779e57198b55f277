/*
 * Draws a transformed element either directly or from cached bitmaps rendered as prioritized tasks
 * on TaskScheduler.renderQueue. One bitmap covers the whole element at view size and is made by
 * run. A tree of TileSegments covers the element in normalized 0 to 1 coordinates, and any segment
 * wider or taller than maxSegmentSize pixels splits into a 2 by 2 grid of children. Each visible
 * segment schedules its own render, with a priority based on how much of it is visible. View and
 * segment pixel sizes are read and written under locks because run reads them, and each result is
 * kept only if the target size has not changed meanwhile.
 */
package app.editor3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import app.core.BitmapCanvas;
import app.tasks.PrioritizedTask;
import app.tasks.TaskScheduler;
import transform.TransformView;

/** A {@link TransformView} that renders its content through cached bitmap segments. */
public abstract class TiledPageView extends TransformView implements PrioritizedTask {

    /**
     * Each split divides a segment into segmentCols by segmentRows children, halving each side
     * here.
     */
    public final int segmentCols = 2;
    public final int segmentRows = 2;
    /**
     * Shared by all instances and used only for drawing; tmpRect is reused by drawFullBitmap and
     * drawCached.
     */
    public static final Paint paint = new Paint();
    public static final RectF tmpRect = new RectF();

    static {
        paint.setAntiAlias(true);
    }

    /**
     * The root covers the whole element, so its children's bounds are fractions of it.
     */
    public final TileSegment rootSegment = new TileSegment(new RectF(0, 0, 1, 1));
    public float pageWidth;
    public float pageHeight;
    /**
     * -1 means no view size is known yet; run and scheduleRender do nothing while either side is
     * not positive.
     */
    public int viewWidth = -1;
    public int viewHeight = -1;
    public BitmapCanvas cachedBitmap;
    /**
     * Set by updateSegments; until then isUpToDate is false for any sized segment and
     * scheduleRender always queues.
     */
    public boolean cacheReady = false;
    public Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
    public boolean cacheEnabled = false;

    public boolean ignoreVisibility = false;
    public boolean alwaysDrawBase = false;
    public int taskPriority = 1;
    /**
     * A segment whose pixel width or height exceeds this splits into children instead of holding a
     * bitmap.
     */
    public int maxSegmentSize = 1024;

    public TiledPageView(Context context) {
        super(context);
    }

    @Override
    public final void drawContent(Canvas canvas) {
        boolean drewFullCache = false;
        if (cacheEnabled) {
            float scaledWidth = getScaledWidth();
            float scaledHeight = getScaledHeight();
            // If the scaled size is at most 10% over the view size, the full bitmap is enough;
            // e.g. view 1000x800 with scaled 1080x860 passes (1080 <= 1100, 860 <= 880).
            boolean bypassSegments = (scaledWidth <= viewWidth * 1.1f) && (scaledHeight <= viewHeight * 1.1f);
            if (bypassSegments) {
                // Returns false while no full bitmap has been rendered, so drawing falls through
                // to the segments.
                drewFullCache = drawFullBitmap(canvas);
            }

            if (drewFullCache) {
                onCacheDrawn();
                return;
            }
            // With alwaysDrawBase the full bitmap sits under the segments; a hidden root means no
            // segment is visible, so the base alone is drawn.
            if (alwaysDrawBase) {
                drawFullBitmap(canvas);
            } else if (rootSegment.hidden) {
                drawFullBitmap(canvas);
                onCacheDrawn();
                return;
            }

            // drawCached is false when some visible part lacks a usable bitmap; drawFallback,
            // empty here, lets subclasses cover that.
            if (!rootSegment.drawCached(canvas)) {
                drawFallback(canvas);
            }
        } else {
            float width = getScaledWidth();
            float height = getScaledHeight();
            // A null region asks for the whole element.
            drawRegion(canvas, width, height, null);
        }
        onCacheDrawn();
    }

    public void onCacheDrawn() {}

    @Override
    public final void onClipChanged() {
        // Segments that become visible schedule themselves; a true result means some segment
        // became hidden and needs a redraw.
        if (rootSegment.updateVisibility()) {
            invalidate();
        }
    }

    /**
     * Resetting the view size to -1 also makes a pending run return early.
     */
    public final void clearCache() {
        viewWidth = -1;
        viewHeight = -1;
        cachedBitmap = null;
        rootSegment.clearSize();
        rootSegment.cachedBitmap = null;
        rootSegment.clearChildren();
        destroyDrawingCache();
    }

    /**
     * Stretches the view-sized bitmap over the element's base-size rectangle.
     */
    public final boolean drawFullBitmap(Canvas canvas) {
        BitmapCanvas bmp = cachedBitmap;
        if (bmp != null) {
            RectF tmpRect = TiledPageView.tmpRect;
            tmpRect.left = 0;
            tmpRect.top = 0;
            tmpRect.right = baseWidth;
            tmpRect.bottom = baseHeight;
            canvas.drawBitmap(bmp.bitmap, null, tmpRect, paint);
            return true;
        }
        return false;
    }

    @Override
    public final float getPriority() {
        // This is below every segment's value, which runs from taskPriority - 0.9 to taskPriority;
        // e.g. with 1 this gives 0, against 0.1 to 1.
        return taskPriority - 1;
    }

    @Override
    public final void run() {
        int width, height;
        // The size is copied under the lock so one consistent pair is rendered.
        synchronized (this) {
            width = viewWidth;
            height = viewHeight;
        }

        if (width <= 0 || height <= 0) {
            return;
        }

        BitmapCanvas cache = BitmapCanvas.create(width, height, bitmapConfig);
        // Maps base coordinates to bitmap pixels; e.g. baseWidth 500 and width 1000 scale by 2.
        cache.scale((float) width / baseWidth, (float) height / baseHeight);
        drawRegion(cache, width, height, null);

        synchronized (this) {
            // A result whose size is no longer close to the view is dropped; e.g. rendered 1000
            // wide against a view now 1300 wide gives 0.77, below 0.9. setViewSize has already
            // queued a new render.
            if (!isSizeClose(width, height, viewWidth, viewHeight)) {
                return;
            }
            cachedBitmap = cache;
        }
        // Invalidation is posted to the view's thread instead of being called from here.
        post(() -> invalidate());
    }

    /** Draws a region onto a canvas. The region is in the range 0 to 1 */
    public abstract void drawRegion(Canvas canvas, float width, float height, RectF region);

    public void drawFallback(Canvas canvas){}

    public void setBitmapConfig(Bitmap.Config rgb565) {
        this.bitmapConfig = rgb565;
    }

    public void setAlwaysDrawBase(boolean alwaysDrawBase) {
        this.alwaysDrawBase = alwaysDrawBase;
    }

    public void setTaskPriority(int taskPriority) {
        this.taskPriority = taskPriority;
    }

    public void setMaxSegmentSize(int maxSegmentSize) {
        // An unchanged size returns early so the segment tree is not laid out again.
        if (maxSegmentSize == this.maxSegmentSize) return;
        this.maxSegmentSize = maxSegmentSize;
        updateSegments();
    }

    public void setIgnoreVisibility(boolean ignoreVisibility) {
        this.ignoreVisibility = ignoreVisibility;
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        if (this.cacheEnabled == cacheEnabled) return;
        this.cacheEnabled = cacheEnabled;

        // Enabling queues the full bitmap and builds the segment tree; disabling drops all bitmaps
        // and segments.
        if (cacheEnabled) {
            scheduleRender();
            updateSegments();
        } else {
            clearCache();
        }
    }

    public final void setViewSize(final int width, final int height) {
        // Non-positive sizes are ignored, as is an unchanged size, which would only queue the same
        // render again.
        if (width <= 0 || height <= 0 || (viewWidth == width && viewHeight == height)) return;
        synchronized (this) {
            viewWidth = width;
            viewHeight = height;
        }
        scheduleRender();
    }

    private void scheduleRender() {
        if (viewWidth <= 0 || viewHeight <= 0 || !cacheEnabled) return;
        // Queues unless a bitmap exists, segments are laid out and the bitmap is within
        // isSizeClose range of the view.
        if (cachedBitmap == null || !cacheReady || !isSizeClose(viewWidth, viewHeight, cachedBitmap.getWidth(), cachedBitmap.getHeight())) {
            TaskScheduler.renderQueue.accept(this);
        }
    }

    /**
     * Updates the cache size and layout.
     */
    public final void updateSegments() {
        if (!cacheEnabled) return;

        pageWidth = getScaledWidth();
        pageHeight = getScaledHeight();

        // Zero, negative or non-finite scales leave the current layout untouched.
        if (pageWidth <= 0 || pageHeight <= 0 || !Float.isFinite(pageWidth) || !Float.isFinite(pageHeight)) {
            return;
        }

        // When the view is close in size to the page, the full bitmap covers it, so the whole
        // segment tree is emptied.
        boolean skipRendering = viewWidth > 0 && viewHeight > 0 &&
                isSizeClose(viewWidth, viewHeight, pageWidth, pageHeight);

        if (skipRendering) {
            // Switch to direct full-element rendering
            rootSegment.cachedBitmap = null;
            rootSegment.resetSize();
            rootSegment.clearChildren();
            invalidate();
            return;
        }

        // Otherwise proceed with segment layout/rendering
        rootSegment.updateSize();

        if (rootSegment.updateVisibility()) {
            invalidate();
        }
        // Set only after segment layout; scheduleRender and isUpToDate both check it.
        cacheReady = true;
    }

    /**
     * True when each ratio of the first size to the second lies within 0.9 to 1.25; e.g. 1000
     * against 900 gives 1.11. An unset second size of -1 gives a negative ratio and fails.
     */
    public static boolean isSizeClose(float width, float height, float width2, float height2) {
        float dw = width / width2;
        float dh = height / height2;
        return dw >= 0.9f && dw <= 1.25f && dh >= 0.9f && dh <= 1.25f;
    }

    /**
     * A node of the tile tree: a rectangle of the element that either holds its own bitmap of
     * cachedWidth by cachedHeight pixels or delegates to children.
     */
    public final class TileSegment implements PrioritizedTask {
        /** The view this segment belongs to. */
        public final TiledPageView pageView = TiledPageView.this;
        public final RectF bounds;
        /**
         * -1 means no target size; isUpToDate treats any size below 1 as having nothing to render.
         */
        public int cachedWidth = -1;
        public int cachedHeight = -1;
        public BitmapCanvas cachedBitmap;
        public TileSegment[][] children;
        /**
         * Segments start hidden until updateVisibility finds them in view, and hidden segments are
         * not rendered.
         */
        public boolean hidden = true;

        public TileSegment(RectF bounds) {
            this.bounds = bounds;
        }

        @Override
        public final float getPriority() {
            // A fully visible segment with taskPriority 1 gets 0.1; an invisible one gets 1.
            float visibleFraction = ignoreVisibility ? 1 : visibleFraction(bounds);
            return taskPriority - 0.9f * visibleFraction;
        }

        /**
         * E.g. root bounds 0 to 1, col 1 and row 0 give (0.5, 0, 1, 0.5).
         */
        public final RectF childBounds(int col, int row) {
            if (col >= segmentCols || row >= segmentRows)
                throw new IllegalArgumentException("Index out of bounds for SegmentMap");
            return new RectF(
                    bounds.left + bounds.width() * col / segmentCols,
                    bounds.top + bounds.height() * row / segmentRows,
                    bounds.left + bounds.width() * (col + 1) / segmentCols,
                    bounds.top + bounds.height() * (row + 1) / segmentRows
            );
        }

        /**
         * Clears target sizes through the whole subtree but keeps bitmaps and children, so old
         * bitmaps can still be drawn.
         */
        public final void resetSize() {
            if (cachedWidth != -1 || cachedHeight != -1) {
                synchronized (this) {
                    cachedWidth = -1;
                    cachedHeight = -1;
                }
            }

            if (children != null) {
                for (int col = 0; col < segmentCols; col++) {
                    for (int row = 0; row < segmentRows; row++) {
                        TileSegment child = children[col][row];
                        if (child != null) {
                            child.resetSize();
                        }
                    }
                }
            }
        }

        /**
         * Unlike resetSize, this clears only this segment.
         */
        public final void clearSize() {
            if (cachedWidth != -1 || cachedHeight != -1) {
                synchronized (this) {
                    cachedWidth = -1;
                    cachedHeight = -1;
                }
            }
        }

        /**
         * Clears the subtree's sizes first, then drops the child array itself.
         */
        public final void clearChildren() {
            if (children == null) return;
            for (int col = 0; col < segmentCols; col++) {
                for (int row = 0; row < segmentRows; row++) {
                    TileSegment child = children[col][row];
                    if (child != null) {
                        child.clearSize();
                        child.clearChildren();
                    }
                }
            }
            children = null;
        }

        public final boolean drawCached(Canvas canvas) {
            // A hidden segment counts as cached so it never triggers the fallback.
            if (hidden) return true;
            boolean fullyCached = true;
            // Once the children cover everything, this segment's coarser bitmap is released.
            if (isFullyCached()) {
                cachedBitmap = null;
            }

            if (cachedBitmap != null) {
                tmpRect.left = bounds.left * baseWidth;
                tmpRect.top = bounds.top * baseHeight;
                tmpRect.right = bounds.right * baseWidth;
                tmpRect.bottom = bounds.bottom * baseHeight;
                canvas.drawBitmap(cachedBitmap.bitmap, null, tmpRect, TiledPageView.this.paint);

                // A bitmap close to the target size is final; otherwise it serves as a stale
                // backdrop with the children drawn over it.
                if (isSizeClose(cachedBitmap.getWidth(), cachedBitmap.getHeight(), cachedWidth, cachedHeight)) {
                    return true;
                }
            } else {
                // Without a bitmap, the segment counts as cached only if it has children, whose
                // own results are then combined.
                fullyCached = children != null;
            }

            if (children != null) {
                for (int col = 0; col < segmentCols; col++) {
                    for (int row = 0; row < segmentRows; row++) {
                        TileSegment child = children[col][row];
                        if (child == null) continue;
                        // Children out of view are skipped and do not affect the result.
                        float visibleFraction = ignoreVisibility ? 1 : visibleFraction(childBounds(col, row));
                        if (visibleFraction <= 0) continue;
                        boolean drewFullCache = child.drawCached(canvas);
                        fullyCached &= drewFullCache;
                    }
                }
            }
            return fullyCached;
        }

        public final boolean isFullyCached() {
            // A leaf cannot be covered by children, so only its own isUpToDate decides.
            if (children == null) {
                return false;
            }
            for (int col = 0; col < segmentCols; col++) {
                for (int row = 0; row < segmentRows; row++) {
                    TileSegment child = children[col][row];
                    if (!child.isUpToDate() && !child.isFullyCached()) {
                        return false;
                    }
                }
            }
            return true;
        }

        public final boolean isUpToDate() {
            // With no target size there is nothing to render, so it counts as current.
            if (cachedWidth < 1 || cachedHeight < 1) {
                return true;
            }
            return cachedBitmap != null && cacheReady && isSizeClose(cachedBitmap.getWidth(), cachedBitmap.getHeight(), cachedWidth, cachedHeight);
        }

        public final void updateSize() {
            // E.g. page 3000x2000 makes the root 3000x2000, over 1024, so it splits; children are
            // 1500x1000 and split again; grandchildren are 750x500 and hold bitmaps.
            int newWidth = Math.round(bounds.width() * pageWidth);
            int newHeight = Math.round(bounds.height() * pageHeight);

            if (newWidth < 1 || newHeight < 1) {
                return;
            }

            if (newWidth <= maxSegmentSize && newHeight <= maxSegmentSize) {
                // The target changes only when it leaves isSizeClose range, so small zoom changes
                // keep existing bitmaps.
                if (!isSizeClose(newWidth, newHeight, cachedWidth, cachedHeight)) {
                    synchronized (this) {
                        cachedWidth = newWidth;
                        cachedHeight = newHeight;
                    }

                    if (children != null) {
                        for (int col = 0; col < segmentCols; col++) {
                            for (int row = 0; row < segmentRows; row++) {
                                TileSegment child = children[col][row];
                                if (child != null) {
                                    // The children's targets are cleared so they stop rendering,
                                    // while their old bitmaps still show until this segment's
                                    // render arrives.
                                    child.resetSize();
                                }
                            }
                        }
                    }

                    // Hidden segments wait until updateVisibility shows them.
                    if (!hidden) {
                        if (!isUpToDate()) {
                            TaskScheduler.renderQueue.reschedule(this);
                        } else {
                            invalidate();
                        }
                    }
                }
            } else {
                // Too large for one bitmap, so this segment drops its own bitmap and size, and the
                // children are created once and then reused.
                cachedBitmap = null;
                clearSize();

                if (children == null) {
                    children = new TileSegment[segmentCols][segmentRows];
                    for (int col = 0; col < segmentCols; col++) {
                        for (int row = 0; row < segmentRows; row++) {
                            children[col][row] = new TileSegment(childBounds(col, row));
                        }
                    }
                }

                for (int col = 0; col < segmentCols; col++) {
                    for (int row = 0; row < segmentRows; row++) {
                        children[col][row].updateSize();
                    }
                }
            }
        }


        public final boolean updateVisibility() {
            float f = ignoreVisibility ? 1 : visibleFraction(bounds);
            boolean needsInvalidate = false;
            // Becoming hidden asks the caller for a redraw; becoming visible schedules a render or
            // redraws directly. Every child is checked whatever this segment's state.
            if (f <= 0 && !hidden) {
                //in view -> not in view
                hidden = needsInvalidate = true;
            } else if (f > 0 && hidden) {
                //not in view -> in view
                hidden = false;
                if (!isUpToDate()) {
                    TaskScheduler.renderQueue.reschedule(this);
                } else {
                    invalidate();
                }
            }
            if (children != null) {
                for (int col = 0; col < segmentCols; col++) {
                    for (int row = 0; row < segmentRows; row++) {
                        needsInvalidate |= children[col][row].updateVisibility();
                    }
                }
            }
            return needsInvalidate;
        }

        /**
         * E.g. a visible area of (0.5, 0, 1, 1) and bounds (0.25, 0, 0.75, 0.5) intersect in
         * 0.25x0.5, giving 0.125 / 0.25 = 0.5 visible.
         */
        public final float visibleFraction(RectF bounds) {
            TransformView view = TiledPageView.this;
            RectF tmpRect = view.getVisibleBounds();
            tmpRect.left /= view.getBaseWidth();
            tmpRect.top /= view.getBaseHeight();
            tmpRect.right /= view.getBaseWidth();
            tmpRect.bottom /= view.getBaseHeight();
            if (tmpRect.isEmpty() || !tmpRect.intersect(bounds)) return 0;
            return tmpRect.width() * tmpRect.height() / (bounds.width() * bounds.height());
        }

        @Override
        public final void run() {
            int width, height;
            // Sizes are read under the same lock updateSize writes them under.
            synchronized (this) {
                if (isUpToDate()) {
                    return;
                }
                width = cachedWidth;
                height = cachedHeight;
            }

            if (width < 1 || height < 1) return;

            BitmapCanvas cache = BitmapCanvas.create(width, height, bitmapConfig);
            // Maps the segment's base rectangle onto the bitmap; e.g. bounds (0.5, 0, 1, 0.5),
            // baseWidth 400 and width 512 scale x by 2.56, and the translate moves x 200 to 0, so
            // x 400 lands at 512.
            cache.scale((float) width / bounds.width() / baseWidth, (float) height / bounds.height() / baseHeight);
            cache.translate(-bounds.left * baseWidth, -bounds.top * baseHeight);
            drawRegion(cache, width, height, new RectF(bounds));

            synchronized (this) {
                // Unlike the full bitmap, a segment keeps its result only if the target size is
                // exactly unchanged.
                if (width != cachedWidth || height != cachedHeight) {
                    return;
                }
                cachedBitmap = cache;
            }

            // The redraw request is posted to the view's thread.
            post(new CacheInvalidateRunnable(this));
        }
    }
}
