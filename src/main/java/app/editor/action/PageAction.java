package app.editor.action;

import com.lanlario.lanlario.editor.views.EditorView;

import app.document.Page;
import app.undo.UndoAction;

/**
 * Base class for handling a undo redo action that works directly with a page.
 * The view is switched to the action's page when needed.
 */
public abstract class PageAction extends UndoAction {

  /**
   * The page that this action belongs to.
   */
  public final Page page;

	/**
	 * The view for our editor.
	 */
  public final EditorView view;

  /**
   * Create a new page action.
   * @param view The view that is showing the page.
   * @param page The page that the action applies to.
   */
  public PageAction(EditorView view, Page page) {
    this.view = view;
    this.page = page;
  }

  /**
   * Applies an edit that the tool has already made on the page: the action goes into the view's
   * history, so it can be undone.
   */
  public final void apply() {
    view.recordAction(this);
  }

  /**
   * Shows the action's page in the view.
   */
  @Override
  public final void activatePage() {
    super.activatePage();
    // setPage is only called when another page is showing, so activating again leaves the current
    // view alone.
    if (view.getPage() != page) {
      view.setPage(page);
    }
  }

	/**
	 * Shows the action's page in the view.
	 */
  @Override
	public final void deactivatePage() {
    super.deactivatePage();
    // Deactivation also switches the view to this page, the same as activation.
    if (view.getPage() != page) {
      view.setPage(page);
    }
	}

}
