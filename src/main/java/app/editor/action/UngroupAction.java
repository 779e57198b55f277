package app.editor.action;

import com.lanlario.lanlario.editor.views.EditorView;

import app.document.GroupNode;
import app.document.Page;
import app.document.PageElement;

/**
 * The mirror of GroupAction. Redo breaks the group up through collectChildren, and undo puts the
 * children back into the group on the page.
 */
public final class UngroupAction extends PageAction {

	public final GroupNode group;
	public final Page page;

	public UngroupAction(EditorView view, Page page, GroupNode group) {
		super(view, page);
		this.page = page;
		this.group = group;
	}

	/**
	 * Undo the ungroup.
	 */
	@Override
	public final void undo() {
    // Remove the objects from the page.
		for (PageElement child : group.children) {
			if (child != null) {
				page.removeObject(child);
			}
		}

		// Update the group's children.
		group.updateChildOffsets();

		// Add the object to the page.
		page.addObject(group);
	}

	@Override
	public final void redo() {
		group.collectChildren(page);
	}

	@Override
	public String toString() {
		return "UngroupAction";
	}

}
