/*
 * A posted task: if its tile segment is up to date, it clears the segment's children and
 * invalidates the segment's page view so the page redraws.
 */
package app.editor3;

public final class CacheInvalidateRunnable implements Runnable {
    public final TiledPageView.TileSegment owner;
    public CacheInvalidateRunnable(TiledPageView.TileSegment owner) {
        this.owner = owner;
    }
    @Override
    public final void run() {
        TiledPageView.TileSegment tileSegment = this.owner;
        if (tileSegment.isUpToDate()) {
            tileSegment.clearChildren();
            tileSegment.pageView.invalidate();
        }
    }
}
