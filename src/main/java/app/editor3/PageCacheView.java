/*
 * Tiled view that paints a page's background through a renderer session and is sized to match its
 * parent. setPage closes any previous session, opens a new one from the page's background, turns
 * caching on only for PDF backgrounds and recomputes the tiles. drawRegion then asks the session's
 * renderer to draw each region, passing the page's own width and height. Until a page and a live
 * renderer exist, drawRegion draws nothing.
 */
package app.editor3;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;

import app.background.PageBackground;
import app.background.PdfBackground;
import app.document.Page;
import app.session2.Session;

import transform.TransformParent;

@SuppressLint("ViewConstructor")
public final class PageCacheView extends TiledPageView {
	public Session<? extends PageBackground.Renderer> cacheRef;
	public Page page;

    @Override
	public final void drawRegion(Canvas canvas, float viewW, float viewH, RectF dstRegion) {
		Page page2 = page;
        if (page2 == null) return;

        Session<? extends PageBackground.Renderer> cacheRef1 = cacheRef;

        if (cacheRef1 == null) return;
        PageBackground.Renderer renderer = cacheRef1.get();
        if (renderer == null) return;

        renderer.draw(canvas, viewW, viewH, dstRegion, page2.width.value, page2.height.value);
	}

    public PageCacheView(Context context) {
        super(context);
        setAlwaysDrawBase(true);
    }

    @Override
    public final void setParent(TransformParent parent) {
        super.setParent(parent);
        // Copies the parent's base size and lays out at the origin with the current rotation, so
        // this view covers the parent's area.
        setBaseSize(this.parent.getBaseWidth(), this.parent.getBaseHeight());
        applyLayout(0, 0, baseWidth, baseHeight, getTransformRotation());
        setViewSize(Math.round(getScaledWidth()), Math.round(getScaledHeight()));
    }

	@Override
	public final void reset() {
		super.reset();
	}

    public final void setPage(Page page) {
		// The old tiles, page and session are dropped first so no region is drawn with the
		// previous page's renderer.
		clearCache();
		this.page = null;
		Session<? extends PageBackground.Renderer> cacheRef1 = cacheRef;
		if (cacheRef1 != null) {
			cacheRef1.close();
			cacheRef = null;
		}

        this.page = page;
		cacheRef = ((PageBackground) page.pageInfo.getTarget()).createRenderer();
        // With no renderer, caching is turned off and the tiles are left as they are.
        if (cacheRef == null) {
            setCacheEnabled(false);
            return;
        }
        setCacheEnabled(((PageBackground) page.pageInfo.getTarget()) instanceof PdfBackground);
        setViewSize(Math.round(getScaledWidth()), Math.round(getScaledHeight()));
        updateSegments();
    }
}
