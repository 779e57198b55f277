package app.editor.action;

import com.lanlario.lanlario.editor.views.EditorView;

import app.document.ContentElement;
import app.document.Page;
import app.document.PageNode;

/**
 * Undo action for handling extension changes.
 */
public final class ExtensionChangeAction extends PageAction {

	/**
	 * The target node to change.
	 */
	public final PageNode target;

	/**
	 * The extension for the old state.
	 */
	public final ContentElement oldExtension;

	/**
	 * The extension for the new state.
	 */
	public final ContentElement newExtension;

	/**
	 * Create a new extension change undo action for the components.
	 * @param view The view that contains the page.
	 * @param target The target object which has the change.
	 * @param oldExtension The old extension that defines the original state.
	 * @param newExtension The set of new extension to apply.
	 */
	public ExtensionChangeAction(EditorView view, Page page, PageNode target,
	    ContentElement oldExtension, ContentElement newExtension) {
		super(view, page);

    // The extensions are kept by reference, not copied. Undo and redo only switch which one the
    // target holds.
    this.target = target;
		this.oldExtension = oldExtension;
		this.newExtension = newExtension;
	}

	// ----------------------------------------------------------------------------
	// PageAction Overrides.
	// ----------------------------------------------------------------------------

	@Override
	public final void redo() {
		// Changes made to either extension object after construction are what undo or redo will
		// apply, since the same instances are handed back to the target.
		target.setExtension(newExtension);
	}

	@Override
	public void undo() {
		target.setExtension(oldExtension);
	}

	@Override
	public String toString() {
		return "ExtensionChangeAction";
	}
}
