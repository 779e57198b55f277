package app.editor.action;

import com.lanlario.lanlario.editor.views.EditorView;

import app.document.GroupNode;
import app.document.Page;
import app.document.PageElement;

public final class GroupAction extends PageAction {

	public final GroupNode group;
	public final Page page;

	public GroupAction(EditorView view, Page page, GroupNode group) {
		super(view, page);
		this.page = page;
		this.group = group;
	}

	/**
	 * Order matters. The children leave the page and their offsets are updated before the group
	 * itself is added.
	 */
	@Override
	public final void redo() {
    // Remove the objects from the page.
		for (PageElement child : group.children) {
			if (child != null) {
				// The removeObject result is ignored, so a child already off the page does not
				// stop the group being added.
				page.removeObject(child);
			}
		}

		// Update the group's children.
		group.updateChildOffsets();

		// Add the object to the page.
		page.addObject(group);
	}

	/**
	 * Undo the grouping.
	 */
	@Override
	public final void undo() {
		group.collectChildren(page);
	}

	@Override
	public String toString() {
		return "GroupAction: " + group.children.length + " objects";
	}

}
