/*
 * Drives a Scroller animation for the editor's pages, one step per posted run. Each step moves the
 * pages by the gap between the scroller's current position and the page view's top-left corner,
 * then reposts itself. When the scroller finishes, the editor's cached page count is reset, the
 * page group's clip and scale are recomputed, and the scroll handle is closed and dropped.
 */
package com.lanlario.lanlario.editor.views;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Scroller;

import app.editor3.PageView;

import transform.TransformGroup;

public final class EditorScrollRunnable implements Runnable {

    public final EditorView view;
    public final Scroller scroller;
    /**
     * Must be set whenever pageView is set, since run calls it without a null check in that case.
     */
    public EditorView.ScrollHandle listener;
    /**
     * While null, steps still advance the scroller and repost, but nothing moves.
     */
    public PageView pageView;

    public EditorScrollRunnable(EditorView view) {
        this.view = view;
        this.scroller = new Scroller(view.getContext(), new AccelerateDecelerateInterpolator());
    }

    /**
     * Stops a running scroll animation where it is.
     */
    public final void stop() {
        // After forceFinished, computeScrollOffset returns false, so the next run takes the
        // finishing branch and closes the handle.
        scroller.forceFinished(true);
    }

    @Override
    public final void run() {
        Scroller scroller = this.scroller;
        boolean result = scroller.computeScrollOffset();
        EditorView view = this.view;
        if (result) {
            PageView pageView = this.pageView;
            if (pageView != null) {
                // The step moves the pages to the scroller's absolute position rather than adding
                // increments; for example, currX 300 with bounds.left 280 gives dx 20.
                float dx = scroller.getCurrX() - pageView.bounds.left;
                float dy = scroller.getCurrY() - pageView.bounds.top;
                this.listener.scrollPages(dx, dy);
            }
            // Reposting on the view's queue keeps the animation going until computeScrollOffset
            // reports it is done.
            view.post(this);
            return;
        }
        // Runs once the scroll has ended, so clip and scale are computed for the settled position.
        view.cachedPageCount = -1;
        TransformGroup vg = view.pageView;
        vg.updateClip();
        vg.updateScale();
        EditorView.ScrollHandle listener = this.listener;
        // The handle is closed once and cleared, so a later finished run does not close it again.
        if (listener != null) {
            listener.close();
            this.listener = null;
        }
    }
}
