/*
 * Feeds a RecyclerView grid with one tile per page of a DocumentNode. The page count is cached in
 * pageCount and only refreshed by onPageInserted and onPageRemoved, so code that changes the pages
 * must call one of them afterwards for getItemCount to stay correct. Binding shows a cached bitmap
 * when one exists. It queues the PageDisplay on TaskScheduler.renderQueue when no bitmap is cached
 * or the cached one is too coarse for the tile. Every holder created is kept in viewHolders so
 * updatePageIndices can re-stamp each tile's index later.
 */
package app.editor2;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.core.AppLog;
import app.core.BitmapCanvas;
import app.document.DocumentNode;
import app.document.Page;
import app.tasks.TaskScheduler;

import com.lanlario.lanlario.pages.PageDisplay;

import imf.primitive.ReferencePrimitive;

import java.util.ArrayList;

import ui.UiScale;

/** Adapter showing the pages of a document as a grid of tiles. */
public final class PagesAdapter extends RecyclerView.Adapter {

    public int pageCount;

    public final PagesEditor host;

    public final DocumentNode pages;

    /**
     * Every holder ever created, in creation order; entries are added in onCreateViewHolder and
     * never removed here.
     */
    public final ArrayList viewHolders;

    /**
     * Writes each kept holder's current adapter position into its PageDisplay and redraws it. A
     * holder not bound to a position gets RecyclerView.NO_POSITION, which is -1.
     */
    public void updatePageIndices() {
        ArrayList viewHolders = this.viewHolders;
        int length = viewHolders.size();
        int i = 0;
        PageDisplay viewHolder;
        for(viewHolder = null; i < length; i = i + 1) {
            PageViewHolder pageViewHolder = (PageViewHolder) viewHolders.get(i);
            int pageIndex = pageViewHolder.getAdapterPosition();
            viewHolder = pageViewHolder.pageView;
            viewHolder.setPageIndex(pageIndex);
            viewHolder.invalidate();
        }

    }

    public void onPageInserted(int position) {
        // The count is refreshed before notifying, so the RecyclerView reads the new size during
        // the change.
        this.pageCount = this.pages.getPageCount();
        this.notifyItemInserted(position);
    }

    public void onPageRemoved(int position) {
        this.pageCount = this.pages.getPageCount();
        this.notifyItemRemoved(position);
    }

    public PagesAdapter(PagesEditor host, DocumentNode pages) {
        this.viewHolders = new ArrayList();
        this.host = host;
        this.pages = pages;
        this.pageCount = pages.getPageCount();
        // Calls the superclass directly because this class's own setHasStableIds override always
        // throws.
        super.setHasStableIds(true);
    }

    /** Returns the page's stable id, or -1 when it has none. */
    @Override
    public final long getItemId(int position) {
        ReferencePrimitive ref = this.pages.pages.getChildPage(position);
        // A missing reference or a refFilePos of -2 gives -1; otherwise the reference's typeId is
        // the id.
        return ref != null && ref.refFilePos != -2L ? ref.typeId : -1L;
    }

    /** Binds a tile to the page at the position, queueing a render when no sharp enough bitmap is cached. */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PageViewHolder viewHolder = (PageViewHolder) holder;
        if (position >= this.pages.getPageCount()) {
            AppLog.logError ("Page grid recycler requesting invalid page position.");
        } else {
            DocumentNode pages = this.pages;
            PageDisplay pageView = viewHolder.pageView;
            // Skips all work when the tile already shows this page of this document, so repeated
            // binds do not queue renders again.
            if (pages != pageView.document || position != pageView.pageIndex) {
                pageView.document = pages;
                pageView.pageIndex = position;
                // Cleared first so a tile that finds no cached bitmap shows no image rather than
                // the previous page's.
                pageView.drawable = null;

                boolean hasPage = false;
                if (pages != null && position != -1) {
                    ReferencePrimitive ref = pages.pages.getChildPage(position);
                    // A refFilePos of -2 leaves hasPage false, so the tile is blanked below.
                    if (ref.refFilePos != -2L) {
                        boolean loaded = ref.target != null;

                        needsRender: {
                            if (loaded) {
                                Page page = (Page) ref.getTarget();

                                // Fits the page into a 200 by 140 scaled box while keeping its
                                // aspect ratio. When scaleToInt gives 200 and 140, a 600 by 800
                                // page gets min(0.333, 0.175) = 0.175, which makes a 105 by 140
                                // tile.
                                float scale = Math.min((float) UiScale.scaleToInt(200.0F) / page.width.value,
                                        (float) UiScale.scaleToInt(140.0F)
                                                / page.height.value);
                                int width = Math.round(page.width.value * scale);
                                int height = Math.round(page.height.value * scale);

                                BitmapCanvas renderCanvas = null;
                                if (page.rendered) {
                                    renderCanvas = page.renderCache.get();
                                }

                                Bitmap bitmap = null;
                                if (renderCanvas != null) {
                                    bitmap = renderCanvas.bitmap;
                                }

                                if (bitmap != null) {
                                    pageView.drawable = new BitmapDrawable(pageView.getResources(), bitmap);

                                    // The cached bitmap is shown either way; it only saves a
                                    // render when the tile is under 1.5 times its size in both
                                    // directions. For example, a 105-wide tile over a 100-wide
                                    // bitmap (1.05) passes, but over a 60-wide bitmap (1.75) it
                                    // does not.
                                    scale = (float) width / bitmap.getWidth();
                                    float heightScale = (float) height / bitmap.getHeight();
                                    if (scale < 1.5F && heightScale < 1.5F) {
                                        break needsRender;
                                    }
                                }
                            }

                            // Records which page the queued render is for. The pair is written
                            // under the view's lock, as in onViewRecycled, so a reader holding the
                            // same lock sees a matching document and index.
                            synchronized (pageView) {
                                pageView.loadingDocument = pageView.document;
                                pageView.loadingIndex = pageView.pageIndex;
                            }

                            // Reached when the page is not loaded, has no cached bitmap, or its
                            // bitmap is too small for the tile.
                            TaskScheduler.renderQueue.accept(pageView);
                        }

                        hasPage = true;
                    }
                }

                if (hasPage) {
                    pageView.imageView.setImageDrawable(pageView.drawable);
                    // Page labels are one-based, so position 0 reads "Page 1".
                    pageView.nameView.setText("Page " + (position + 1));
                } else {
                    pageView.imageView.setImageDrawable(null);
                    pageView.nameView.setText("");
                }

                pageView.updateRenderState();
                pageView.invalidate();
            }
        }
    }

    /** Creates a tile and keeps its holder for later index updates. */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PagesEditor controller = this.host;
        PageViewHolder viewHolder = new PageViewHolder(controller, parent);
        this.viewHolders.add(viewHolder);
        return viewHolder;
    }

    /** Clears a recycled tile. */
    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder holder) {
        PageViewHolder viewHolder = (PageViewHolder) holder;
        PageDisplay pageView = viewHolder.pageView;

        // Resetting document and pageIndex makes the next bind treat the tile as changed, even if
        // it gets the same position back.
        pageView.document = null;
        pageView.pageIndex = -1;
        pageView.drawable = null;
        pageView.imageView.setImageDrawable (null);
        pageView.nameView.setText ("");

        // The loading pair is cleared under the same lock used when a render is queued.
        synchronized (pageView) {
            pageView.loadingDocument = null;
            pageView.loadingIndex = -1;
        }
    }

    @Override
    public final int getItemCount() {
        return this.pageCount;
    }

    /** Blocks any call to {@link #setHasStableIds(boolean)}. */
    @Override
    public final void setHasStableIds(boolean hasStableIds) {
        throw new UnsupportedOperationException ("PagesAdapter always has stable IDs.");
    }

}
