/*
 * Shows one page image as a transformable view whose drawable is rendered through the render queue
 * at the view's current scaled size. Changes to the image element arrive as listener callbacks
 * that update bounds and call requestRedraw. requestRedraw stores the wanted size in pendingWidth
 * and pendingHeight and queues the view. run asks the renderer for a drawable at that size, keeps
 * it only if the wanted size did not change meanwhile, and posts a StartupTask to the view.
 * drawContent draws whatever drawable it holds and requests again whenever the held size no longer
 * matches.
 */
package app.editor3;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import app.action.StartupTask;
import app.core.AppLog;
import app.document.PageElement;
import app.editor.model.EditorPage;
import app.image.ImageRenderer;
import app.tasks.PrioritizedTask;
import app.tasks.TaskScheduler;

import java.util.Collections;
import java.util.Set;

import transform.TransformParent;
import transform.TransformView;

@SuppressLint("ViewConstructor")
public final class DrawableObjectView extends TransformView implements EditorPage, PageElement.Listener, PrioritizedTask {
    /**
     * Always the single image element, so getPageObjects yields only that one and getPageObjectNum
     * returns 1.
     */
    public final Set<PageElement> objects;
    public final ImageRenderer image;
    public final PageView pageView;
    public Drawable drawable;
    public int pendingWidth;
    public int pendingHeight;

    /**
     * Size of the drawable now held, -1 until a render is kept; drawContent compares these with
     * the rounded scaled size to decide whether to ask for a new render.
     */
    public int width = -1;
    public int height = -1;

    public DrawableObjectView(final PageView pageView, ImageRenderer imageRenderer) {
        super(pageView.getEditor().getCore());
        this.pageView = pageView;
        this.image = imageRenderer;

        objects = Collections.singleton((PageElement) image);
    }

    @Override
    public final void onChanged(final PageElement pageObject) {
        if (image.equals(pageObject)) {
            // Moves, scales and turns of the image come as changes.
            updateBounds();
            requestRedraw();
        }
    }

    @Override
    public final void setParent(TransformParent parent) {
        super.setParent(parent);
        ((PageElement) image).addListener(this);
        // Bounds are taken from the element before the first redraw so requestRedraw sees real
        // visible bounds and scaled size.
        updateBounds();
        requestRedraw();
    }

    public final void requestRedraw() {
        final RectF bounds = getVisibleBounds();
        if (!bounds.isEmpty()) {
            final int iw = Math.round(getScaledWidth());
            final int ih = Math.round(getScaledHeight());
            // Skips queueing when that size is already pending, so repeated draws at one size
            // queue one render.
            if (pendingWidth == iw && pendingHeight == ih) {
                return;
            }
            // The pending size is guarded by the view's lock because run reads and clears it from
            // the render queue.
            synchronized (this) {
                pendingWidth = iw;
                pendingHeight = ih;
            }

            // Queue task.
            TaskScheduler.renderQueue.accept(this);
        }
    }

    @Override
    public final void run() {
        int draw_w;
        int draw_h;
        synchronized (this) {
            draw_w = this.pendingWidth;
            draw_h = this.pendingHeight;
        }
        // A pending size below 1, such as -1 after a kept render or 0 before any request, means
        // nothing is asked for.
        if (draw_w < 1 || draw_h < 1) {
            return;
        }

        // Render the image drawable.
        final Drawable d2 = image.getDrawable(this.getContext(), draw_w, draw_h);
        // The pending size stays as it was here, so a later requestRedraw at that same size
        // returns early and nothing is queued until the size changes.
        if (d2 == null) {
            AppLog.logError("Failed to get image drawable.");
            return;
        }

        synchronized (this) {
            // Size changed meanwhile; drop this result.
            if (draw_w != this.pendingWidth || draw_h != this.pendingHeight) return;
            drawable = d2;
            width = draw_w;
            height = draw_h;
            // Resetting to -1 lets the next requestRedraw queue again even at the current size, as
            // refresh does.
            pendingWidth = -1;
            pendingHeight = -1;
        }

        // Queue UI thread callback to draw.
        post(new StartupTask(this, 1));
    }

    @Override
    public final void onBecameVisible() {
        requestRedraw();
    }

    @Override
    public final void onResized(final PageElement pageObject) {
        // Resizes only update bounds; the next drawContent sees the size mismatch and requests the
        // render.
        if (image.equals(pageObject))
            updateBounds();
    }

    public final void updateBounds() {
        PageElement unit = ((PageElement) image);
        setBaseSize(unit.getBaseWidth(), unit.getBaseHeight());
        setRectAndRotation(unit.getBounds(), unit.transform.transform.getRotationDegrees());
    }

    @Override
    public final float getPriority() {
        return 0.0F;
    }

    @Override
    public final void drawContent(Canvas canvas) {
        final int roundedWidth = Math.round(getScaledWidth());
        final int roundedHeight = Math.round(getScaledHeight());

        if (roundedWidth <= 0 || roundedHeight <= 0) {
            return;
        }

        if (drawable != null) {
            final float outputWidth = getScaledWidth();
            final float outputHeight = getScaledHeight();
            image.drawImage(canvas, drawable, outputWidth, outputHeight);
        }

        // Example: a drawable held at 200x100 while the view is now scaled to 400x200 is drawn
        // with output size 400x200, then a render at 400x200 is requested.
        if (drawable == null || this.width != roundedWidth || this.height != roundedHeight) {
            requestRedraw();
        }
    }

    /**
     * The child hooks below do nothing, as this view holds no child pages.
     */
    @Override
    public final void removeChild(EditorPage child) {
    }

    @Override
    public final void attachChild(EditorPage child) {
    }

    @Override
    public final void detachChild(EditorPage child) {
    }

    @Override
    public final boolean isAttached() {
        return false;
    }

    @Override
    public final void refresh() {
        requestRedraw();
    }

    @Override
    public PageView getPageView() {
        return pageView;
    }

    @Override
    public Iterable<PageElement> getPageObjects() {
        return objects;
    }

    @Override
    public int getPageObjectNum() {
        return 1;
    }

	/**
	 * Detaches from the image element, undoing the listener added in setParent.
	 */
	@Override
	public final void reset() {
		super.reset();
        ((PageElement) image).removeListener(this);
	}
}
