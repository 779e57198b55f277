/*
 * Runnable that removes its PageObjectLayer from the view manager of the layer's page view when
 * run.
 */
package app.editor3;

public final class ViewRefreshRunnable implements Runnable {
    public final PageObjectLayer owner;

    public ViewRefreshRunnable(PageObjectLayer pageObjectLayer) {
        owner = pageObjectLayer;
    }

    @Override
    public final void run() {
        PageObjectLayer this2 = owner;
        this2.pageView.getViewManager().removeView(this2);
    }
}
