/*
 * Holds a one-way released flag.
 */
package app.editor.selection;

/**
 * Owner of an editor's page preload tasks (PageScrollRunnable). Once released, when the editor
 * closes, the tasks still queued load nothing.
 */
public final class PageLoader {

    /**
     * Volatile, so tasks on other threads see release() once it has been called.
     */
    public volatile boolean released = false;

    public void release() {
        released = true;
    }
}
