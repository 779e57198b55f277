/*
 * Swaps a page's whole object list between two stored orderings: redo installs newObjects and undo
 * installs oldObjects through setObjects. Both lists are kept by reference, so the caller must not
 * change them afterwards.
 */
package app.editor.action;

import com.lanlario.lanlario.editor.views.EditorView;

import java.util.ArrayList;
import java.util.List;

import app.core.AppLog;
import app.document.Page;
import app.document.PageElement;

public final class ReorderAction extends PageAction {

  // The changed array of objects.
  public final List<PageElement> oldObjects;
  public final List<PageElement> newObjects;

  public ReorderAction(
      EditorView view,
      Page page,
      ArrayList<PageElement> oldObjects,
      ArrayList<PageElement> newObjects) {
    super(view, page);
    this.oldObjects = oldObjects;
    this.newObjects = newObjects;
  }

  /**
   * Redo the change.
   */
  @Override
  public void redo() {
    // The count check only logs. If an object was added after the action, say 6 on the page
    // against 5 stored, the stored list is still applied.
    if (page.getCount() != oldObjects.size()) {
      AppLog.logError("Page has changed contents since reorder action.");
    }
    page.setObjects(newObjects);
  }

  /**
   * Undo the change.
   */
  @Override
  public void undo() {
    if (page.getCount() != newObjects.size()) {
      AppLog.logError("Page has changed contents since reorder action.");
    }
    page.setObjects(oldObjects);
  }

  @Override
  public String toString() {
    return "ChangeObjectsAction: pre=" + oldObjects.size() + ", post=" + newObjects.size();
  }

}
