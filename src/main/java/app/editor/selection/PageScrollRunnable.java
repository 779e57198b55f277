/*
 * A prioritized task that asks the selector for a target page, only while the editor's page loader
 * is not released.
 */
package app.editor.selection;

import app.document.DocumentNode;

import app.tasks.PrioritizedTask;

import com.lanlario.lanlario.editor.views.EditorView;

public final class PageScrollRunnable implements PrioritizedTask {

    public final int targetPage;
    public final EditorView editorView;
    public final DocumentNode selector;

    public PageScrollRunnable(EditorView editorView, DocumentNode selector, int targetPage) {
        this.editorView = editorView;
        this.selector = selector;
        this.targetPage = targetPage;
    }

    /**
     * Cancelled once the page loader is released; run checks it again before any work.
     */
    @Override
    public boolean isCancelled() {
        return editorView.pageLoader.released;
    }

    @Override
    public void run() {
        if (isCancelled()) return;
        int current = editorView.getPageIndex();
        // Only act when the target page is within two pages of the current one
        if (Math.abs(current - targetPage) <= 2) {
            // With current page 5, targets 3 to 7 are fetched and 8 is skipped; the returned page
            // is discarded.
            selector.getPage(targetPage);
        }
    }
}
