/*
 * The constructor clamps the index and runs redo, so making the action performs the paste; redo
 * and undo then repeat or reverse it, telling the adapter about each page.
 */
package pageactions;

import app.document.DocumentNode;
import app.document.Page;
import app.editor2.PagesAdapter;
import app.undo.UndoAction;

import imf.file.ImfFile;

import java.util.List;

/**
 * Undoable insertion of pasted pages (already copied into the document's file) at one index. The
 * pages are inserted when the action is made.
 */
public final class PasteAction extends UndoAction {
    public final PagesAdapter adapter;
    public final ImfFile file;
    public final Page[] pages;
    public final int insertIndex;

    public PasteAction(PagesAdapter adapter, ImfFile file, List<Page> pages, int insertIndex) {
        this.adapter = adapter;
        this.file = file;
        // Copies into an array, so later changes to the list don't affect the action.
        this.pages = pages.toArray(new Page[0]);
        // Clamps into 0..page count: with 5 pages, 9 becomes 5 (append) and -2 becomes 0.
        this.insertIndex = Math.max(0, Math.min(insertIndex, file.rootObject.getPageCount()));
        redo();
    }

    @Override public void redo() {
        DocumentNode document = file.rootObject;
        for(int i = 0; i < pages.length; i++) {
            document.setPage(insertIndex + i, pages[i]);
            adapter.onPageInserted(insertIndex + i);
        }
    }

    @Override public void undo() {
        DocumentNode document = file.rootObject;
        // Removes from the last inserted index down, so a removal doesn't shift the indices still
        // to be removed.
        for(int i = pages.length - 1; i >= 0; i--) {
            document.pages.removeChildAt(insertIndex + i);
            adapter.onPageRemoved(insertIndex + i);
        }
    }

    @Override public String toString() {
        return "PasteAction: " + pages.length + " pages at " + insertIndex;
    }
}
