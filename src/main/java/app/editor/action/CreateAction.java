package app.editor.action;

import com.lanlario.lanlario.editor.views.EditorView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.core.AppLog;
import app.document.Page;
import app.document.PageElement;
import app.document.PageNode;

/**
 * Undoable addition of objects to a page. Redo appends them in list order and undo removes each
 * one.
 */
public class CreateAction extends PageAction {

  // The objects that have been added.
  public final List objects;

  /**
   * Creates a new action with a single object.
   */
  public CreateAction(EditorView view, Page page, PageNode object) {
    super(view, page);
    objects = Collections.singletonList(object);
  }

  /**
   * Creates a new action with a list of objects.
   */
  public CreateAction(EditorView view, Page page, ArrayList<PageElement> objects) {
    super(view, page);
    this.objects = new ArrayList<>();
    // Null entries are dropped with a warning, so the stored list can be shorter than the input,
    // or even empty.
    for (PageElement object : objects) {
      if (object == null) {
        AppLog.logWarning("Null object passed to create action.");
      } else {
        this.objects.add(object);
      }
    }
  }

  /**
   * Redo an object add.
   */
  @Override
  public final void redo() {
    for (PageElement object : (List<PageElement>) objects) {
      page.addObject(object);
    }
  }

  /**
   * Undo an object add.
   */
  @Override
  public void undo() {
    for (PageElement object : (List<PageElement>) objects) {
      // A failed removal is logged and the loop still goes on to the remaining objects.
      if (!page.removeObject(object)) {
        AppLog.logError("Failed to undo object creation.");
      }
    }
  }

  @Override
  public final String toString() {
    if (objects.size() == 1) {
      return "CreateAction: " + ((PageElement) objects.iterator().next()).getTypeName();
    } else {
      return "CreateAction: " + objects.size() + " objects";
    }
  }

}
