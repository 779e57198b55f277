/*
 * Deletes a set of selected pages as one undoable step. The constructor sorts the selection, drops
 * indices the document rejects, records each remaining page and then calls redo to do the
 * deletion. redo and undo replay the recorded indices against file.rootObject and report every
 * change to the adapter, so the page list stays in step.
 */
package app.pageactions;

import app.document.DocumentNode;
import app.document.Page;
import app.editor2.PagesAdapter;
import app.undo.UndoAction;

import imf.file.ImfFile;

import java.util.ArrayList;
import java.util.Set;

/**
 * Undoable removal of pages from a document. The pages are removed when the action is made; each
 * is kept with the index it had, so undo puts it back there.
 */
public final class DeletePagesAction extends UndoAction {
    public final PagesAdapter adapter;
    public final ImfFile file;
    /** Indices in ascending order, and the page that stood at each. */
    public final int[] indices;
    public final Page[] pages;

    public DeletePagesAction(PagesAdapter adapter, ImfFile file, Set<Integer> selected) {
        this.adapter = adapter;
        this.file = file;
        // Copied, since the caller clears its selection right after.
        ArrayList<Integer> sorted = new ArrayList<>(selected);
        // Ascending order, which both loops below rely on: for {9, 2, 5} the order is 2, 5, 9.
        sorted.sort(Integer::compareTo);
        DocumentNode document = file.rootObject;
        ArrayList<Integer> valid = new ArrayList<>();
        // An index the document does not accept is dropped, so it is neither removed nor restored.
        for(int index : sorted)
            if(document.isValidIndex(index))
                valid.add(index);
        indices = new int[valid.size()];
        pages = new Page[valid.size()];
        for(int i = 0; i < indices.length; i++) {
            indices[i] = valid.get(i);
            // The page object is captured before removal because undo needs the object itself to
            // put back.
            pages[i] = document.getPage(indices[i]);
        }
        redo();
    }

    @Override public void redo() {
        DocumentNode document = file.rootObject;
        // Highest first, so the lower indices still point at their pages.
        for(int i = indices.length - 1; i >= 0; i--) {
            document.pages.removeChildAt(indices[i]);
            adapter.onPageRemoved(indices[i]);
        }
    }

    @Override public void undo() {
        DocumentNode document = file.rootObject;
        // Lowest first, so each page lands at the index it had.
        for(int i = 0; i < indices.length; i++) {
            document.setPage(indices[i], pages[i]);
            adapter.onPageInserted(indices[i]);
        }
    }

    @Override public String toString() {
        return "DeletePagesAction: " + indices.length + " pages";
    }
}
