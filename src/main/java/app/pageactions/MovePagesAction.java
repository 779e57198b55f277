/*
 * Moves chosen pages to target indices as one undoable step, keeping each page, its target and its
 * original index in parallel arrays. Both redo and undo first take every page out with removePages
 * and then insert them again. redo inserts at adjusted targets and undo at the original indices,
 * and every removal and insertion is reported to the adapter.
 */
package app.pageactions;

import app.document.DocumentNode;
import app.document.Page;
import app.editor2.PagesAdapter;
import app.undo.UndoAction;

import imf.file.ImfFile;

import java.util.ArrayList;
import java.util.List;

/**
 * Undoable move of pages. Each page goes before the page that stood at its target index when the
 * action was made (a target equal to the page count means after the last page); pages sharing a
 * target keep their listed order. The move is done when the action is made.
 */
public final class MovePagesAction extends UndoAction {
    public final PagesAdapter adapter;
    public final ImfFile file;
    public final Page[] pages;
    public final int[] targets;
    /** The index each page had before the move. */
    public final int[] origins;

    public MovePagesAction(PagesAdapter adapter, ImfFile file, List<Page> pages, List<Integer> targets) {
        this.adapter = adapter;
        this.file = file;
        this.pages = pages.toArray(new Page[0]);
        this.targets = new int[this.pages.length];
        this.origins = new int[this.pages.length];
        for(int i = 0; i < this.pages.length; i++) {
            this.targets[i] = targets.get(i);
            // A page not found in the document gets origin -1, and both redo and undo skip it.
            this.origins[i] = indexOf(file.rootObject, this.pages[i]);
        }
        redo();
    }

    /**
     * Matches by identity, not equals; gives -1 when the page is not in the document.
     */
    public static int indexOf(DocumentNode document, Page page) {
        int count = document.getPageCount();
        for(int i = 0; i < count; i++)
            if(document.pages.getChild(i) == page)
                return i;
        return -1;
    }

    /** Takes the pages out, highest index first. */
    public void removePages() {
        DocumentNode document = file.rootObject;
        ArrayList<Integer> current = new ArrayList<>();
        for(Page page : pages) {
            int index = indexOf(document, page);
            if(index >= 0)
                current.add(index);
        }
        // Descending order, so removing one index never shifts an index still waiting to be
        // removed.
        current.sort((a, b) -> Integer.compare(b, a));
        for(int index : current) {
            document.pages.removeChildAt(index);
            adapter.onPageRemoved(index);
        }
    }

    @Override public void redo() {
        removePages();
        DocumentNode document = file.rootObject;
        ArrayList<Integer> placed = new ArrayList<>();
        for(int i = 0; i < pages.length; i++) {
            if(origins[i] < 0)
                continue;
            // The target counted the moved pages above it; they are gone now.
            int slot = targets[i];
            // Example: six pages P0 A P2 B P4 P5, with A and B both targeting 4. After removal P0
            // P2 P4 P5 remain, and both origins, 1 and 3, lie below 4, so each slot becomes 2.
            for(int origin : origins)
                if(origin >= 0 && origin < targets[i])
                    slot--;
            int index = slot;
            // Pages already placed at or before this slot push it one further. A goes in at 2; B
            // also has slot 2, and A was placed at 2, so B goes in at 3, giving P0 P2 A B P4 P5.
            for(int earlier : placed)
                if(earlier <= slot)
                    index++;
            // Clamped to 0 through the page count, so an out-of-range target still inserts at one
            // end.
            index = Math.max(0, Math.min(index, document.getPageCount()));
            document.setPage(index, pages[i]);
            adapter.onPageInserted(index);
            placed.add(slot);
        }
    }

    @Override public void undo() {
        removePages();
        DocumentNode document = file.rootObject;
        // Back to their old indices, lowest first.
        Integer[] order = new Integer[pages.length];
        for(int i = 0; i < order.length; i++)
            order[i] = i;
        // Arrays.sort on objects is stable, so equal origins keep their listed order; pages with
        // origin -1 sort first and are skipped.
        java.util.Arrays.sort(order, (a, b) -> Integer.compare(origins[a], origins[b]));
        for(int i : order) {
            if(origins[i] < 0)
                continue;
            int index = Math.min(origins[i], document.getPageCount());
            document.setPage(index, pages[i]);
            adapter.onPageInserted(index);
        }
    }

    @Override public String toString() {
        return "MovePagesAction: " + pages.length + " pages";
    }
}
