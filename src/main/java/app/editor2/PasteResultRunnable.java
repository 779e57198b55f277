/*
 * Finishes a paste on the UI thread. A null list shows a failure dialog. Otherwise a PasteAction
 * for the pages at insertIndex is recorded on the editor, the selection is cleared, and the status
 * line reports how many pages came in.
 */
package app.editor2;

import pageactions.PasteAction;

import java.util.List;
import java.util.Locale;

import ui.Dialogs;

public final class PasteResultRunnable implements Runnable {

    public final PagesEditor host;

    public final List pages;

    public final int insertIndex;

    public PasteResultRunnable(int insertIndex, PagesEditor host, List pages) {
        this.host = host;
        this.pages = pages;
        this.insertIndex = insertIndex;
    }

    @Override
    public final void run() {
        PagesEditor host = this.host;
        List pages = this.pages;

        if (pages == null) {
            Dialogs.showMessageDialog ( host.activity, "Failed to paste." , null ) ;
        } else {
            // Counted from the list before the action is built: two pages read "2 pages pasted",
            // one reads "1 page pasted".
            int pageCount = pages.size ( ) ;

            PasteAction action = new PasteAction
                    (host.adapter, host.pageList, pages, insertIndex ) ;

            host.recordAction ( action ) ;
            host.clearSelection ( ) ;

            host.statusText.setText (
                    String.format (
                            Locale.US,
                            "%d page%s pasted",
                            pageCount,
                            pageCount != 1 ? "s" : ""
                    )
            );
        }
    }

}
