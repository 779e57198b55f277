/*
 * Receives the pasted pages, a List or null on failure. It hands them to a PasteResultRunnable run
 * on the activity's UI thread, together with the insertion index fixed at construction, because
 * that runnable updates views.
 */
package app.editor2;

import app.util.callback.Callback;

import java.util.List;

public final class PasteResultCallback implements Callback {

    public final PagesEditor host;
    public final int pageIndex;

    public PasteResultCallback(PagesEditor host, int pageIndex) {
        this.host = host;
        this.pageIndex = pageIndex;
    }

    @Override
    public final void call(Object arg) {
        List pages = (List) arg ;
        PagesEditor host = this.host;
        PasteResultRunnable r = new PasteResultRunnable(pageIndex, host, pages);
        host.activity.runOnUiThread(r);
    }

}
