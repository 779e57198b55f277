/*
 * A grid tile that binds to a page, draws its border or placeholder, and renders its thumbnail off
 * the UI thread. A request is stored in loadingDocument and loadingIndex, and run takes it under
 * the tile's lock. The image is published only if the tile still wants the same page, and is then
 * shown on the UI thread through PageImageRefresher. Selection is read from the screen on every
 * draw rather than stored. Touches are forwarded to the screen's detector after this tile is
 * marked as the one touched.
 */
package com.lanlario.lanlario.pages;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.AppLog;
import app.document.DocumentNode;
import app.document.Page;
import app.editor2.PageImageRefresher;
import app.editor2.PagesEditor;
import app.tasks.PrioritizedTask;

import ui.UiScale;

/**
 * One tile of the pages grid (root of layout page_view). It renders its page's thumbnail as a
 * task of the render queue, draws its selection border and hands its touches to the screen's
 * gesture detector, which is how taps, long presses and the context menu reach the screen.
 */
public final class PageDisplay extends LinearLayout implements PrioritizedTask {

    /** Shared tile drawables, loaded once by PageViewHolder. */
    public static Drawable focusedBorder, roundedBorder, roundedFill, filledFocusedBorder;

    /**
     * Null until bound; while null, touches get the default handling and the tile never counts as
     * selected.
     */
    public PagesEditor screen;

    /** The bound page, the page a queued render is for, and the page the drawable shows. */
    public DocumentNode document, loadingDocument, loadedDocument;
    /**
     * -1 means no page at that stage; the loading and loaded fields are read and written under
     * this tile's monitor, because run executes on another thread.
     */
    public int pageIndex = -1, loadingIndex = -1, loadedIndex = -1;

    public Drawable drawable;
    public ImageView imageView;
    public TextView nameView;

    public PageDisplay(Context context) {
        super(context);
    }

    public PageDisplay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPageIndex(int index) {
        pageIndex = index;
        // The label is 1-based, e.g. index 0 shows Page 1; a negative index or no bound page
        // leaves the label unchanged.
        if(index >= 0 && nameView != null && document != null)
            nameView.setText("Page " + (index + 1));
    }

    public int getPageIndex() {
        return pageIndex;
    }

    /** Shows a placeholder fill in place of the image until the page's thumbnail is there. */
    public void updateRenderState() {
        // Until a thumbnail exists, a selected tile gets the filled focused border and others the
        // plain fill; once a drawable exists, or with no page, the background is cleared.
        imageView.setBackground(drawable == null && document != null
                ? (isPageSelected() ? filledFocusedBorder : roundedFill) : null);
    }

    public boolean isPageSelected() {
        PagesEditor screen = this.screen;
        // Selection only counts in selecting mode, and selectAll covers every non-negative index
        // without consulting selectedPages.
        return screen != null && screen.selecting && pageIndex >= 0
                && (screen.selectAll || screen.selectedPages.contains(pageIndex));
    }

    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(imageView == null || document == null)
            return;
        // A border around the image, focused while the page is selected.
        boolean selected = isPageSelected();
        Drawable border = selected ? focusedBorder : roundedBorder;
        if(border == null)
            return;
        // The border sits outside the image by this pad: 4 scaled units when selected, so it reads
        // thicker, otherwise 1.
        int pad = UiScale.scaleToInt(selected ? 4 : 1);
        border.setBounds(imageView.getLeft() - pad, imageView.getTop() - pad,
                imageView.getRight() + pad, imageView.getBottom() + pad);
        border.draw(canvas);
    }

    @Override public boolean onTouchEvent(MotionEvent event) {
        PagesEditor screen = this.screen;
        if(screen == null || screen.gestureDetector == null)
            return super.onTouchEvent(event);
        // The screen acts on the tile that was touched last.
        screen.pageDisplay = this;
        screen.gestureDetector.onTouchEvent(event);
        // Returning true keeps this view receiving the rest of the gesture, so the detector sees
        // the moves and the lift as well.
        return true;
    }

    @Override public boolean isCancelled() {
        // loadingDocument becomes null once run publishes its image or the request is cleared, and
        // the queue then skips the task.
        synchronized(this) {
            return loadingDocument == null;
        }
    }

    /** Renders the page queued by the adapter, then posts the image to the tile. */
    @Override public void run() {
        DocumentNode document;
        int index;
        // The request is copied under the lock, so the document and index belong together even if
        // the tile is rebound during the render.
        synchronized(this) {
            document = loadingDocument;
            index = loadingIndex;
        }
        // A stale or invalid index renders nothing and leaves the request in place.
        if(document == null || !document.isValidIndex(index))
            return;

        Bitmap bitmap = null;
        try {
            Page page = document.getPage(index);
            if(page == null)
                return;
            // The same box as the adapter: 200 by 140 scaled units, keeping the page's ratio.
            float scale = Math.min((float) UiScale.scaleToInt(200.0F) / page.width.value,
                    (float) UiScale.scaleToInt(140.0F) / page.height.value);
            // At a UI scale of 1, a 600 by 800 page gives scale = min(200/600, 140/800) = 0.175,
            // so the bitmap is 105 by 140; each side is at least 1 pixel, so a very thin page
            // still gets a valid bitmap.
            int width = Math.max(1, Math.round(page.width.value * scale));
            int height = Math.max(1, Math.round(page.height.value * scale));
            bitmap = page.renderBitmap(width, height);
        } catch(Exception e) {
            // A failure is logged and leaves bitmap null, so the tile keeps its placeholder.
            AppLog.logErrorWithCause("Exception occurred when rendering a page tile.", e);
        }
        if(bitmap == null)
            return;

        BitmapDrawable image = new BitmapDrawable(getResources(), bitmap);
        synchronized(this) {
            // The tile was recycled or bound to another page meanwhile.
            if(loadingDocument != document || loadingIndex != index)
                return;
            // Clearing the request marks the task done for isCancelled, and the loaded pair
            // records what the drawable shows.
            loadingDocument = null;
            loadingIndex = -1;
            loadedDocument = document;
            loadedIndex = index;
            drawable = image;
        }
        // The drawable was set under the lock above; the refresher applies it on the UI thread.
        post(new PageImageRefresher(this));
    }
}
