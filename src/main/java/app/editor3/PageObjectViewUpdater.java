package app.editor3;

/**
 * Posted task that removes its PageObjectView2 from the owning page view's layer manager.
 */
public final class PageObjectViewUpdater implements Runnable {
    public final PageObjectView2 view;
    public PageObjectViewUpdater(PageObjectView2 view) {
        this.view = view;
    }
    @Override
    public final void run() {
        this.view.pageView.getViewManager().removeView(this.view);
    }
}
