package app.editor.action;

import android.util.Pair;

import com.lanlario.lanlario.editor.views.EditorView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import app.core.AppLog;
import app.document.Page;
import app.document.PageElement;

/**
 * Undoable removal of page objects, each stored with the index it was removed from.
 */
public final class DeleteAction extends PageAction {

	// The deleted entries.
	public final ArrayList<Pair<Integer, PageElement>> deletedEntries;

	// The page that has the object.
	public final Page page;

	/**
	 * Create a new object delete action.
	 */
	public DeleteAction(
	    EditorView view,
      Page page,
	    Collection<Pair<Integer, PageElement>> deletedEntries) {
		super(view, page);
		this.page = page;

		// Create and reverse the object array so we restore in correct order.
		this.deletedEntries = new ArrayList<>(deletedEntries);
		// If entries arrive highest index first, reversing gives the ascending order undo needs.
		// Example: after removing (3,d) then (1,b) from [a,b,c,d], undo inserts b at 1, then d at
		// 3, and rebuilds [a,b,c,d].
		Collections.reverse(this.deletedEntries);
	}

	/**
	 * Redo the object deletion.
	 */
	@Override
	public final void redo() {
		for (Pair<Integer, PageElement> pair : deletedEntries) {
			if (pair != null && pair.second != null) {
				if (!page.removeObject(pair.second)) {
					AppLog.logError("Failed to redo delete action.");
				}
			}
		}
	}

	/**
	 * Undo the object deletion.
	 */
	@Override
	public void undo() {
		for (Pair<Integer, PageElement> pair : deletedEntries) {
			// Entries with index -1 or a null element are skipped on undo. Redo still removes any
			// non-null element, whatever its index.
			if (pair != null && pair.first != -1 && pair.second != null) {
				page.insertObject(pair.first, pair.second);
			}
		}
	}

	@Override
	public String toString() {
		return "DeleteAction: " + deletedEntries.size() + " objects";
	}
}
