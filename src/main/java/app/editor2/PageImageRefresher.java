/*
 * Puts a finished page image into its tile only when the tile's screen is still the activity's
 * current one and the tile still shows the document and page index the image was loaded for.
 * Otherwise the image is dropped, so stale renders never overwrite a reused tile.
 */
package app.editor2;

import com.lanlario.lanlario.pages.PageDisplay;

public final class PageImageRefresher implements Runnable {

    public final PageDisplay pageDisplay;

    public PageImageRefresher(PageDisplay pageDisplay) {
        this.pageDisplay = pageDisplay;
    }

    @Override
    public final void run() {
        PageDisplay display = this.pageDisplay;
        if (display.screen.activity.currentConfiguration == this.pageDisplay.screen
                && display.loadedDocument == display.document
                && display.loadedIndex == display.pageIndex)
            display.imageView.setImageDrawable(display.drawable);
    }

}
