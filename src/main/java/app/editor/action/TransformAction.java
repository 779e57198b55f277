/*
 * Records new page bounds for a set of elements, paired by index with caller-supplied old bounds,
 * and writes either set back on undo or redo. The new bounds are read from each object's transform
 * at construction, so the action must be built after the transform is applied. Both directions
 * clear the selection and set each page rect. They reselect the objects when the selection tool is
 * active, then refresh each object's view, the view manager and the selection.
 */
package app.editor.action;

import com.lanlario.lanlario.editor.views.EditorView;

import java.util.ArrayList;
import java.util.List;

import app.core.Bounds;
import app.document.Page;
import app.document.PageElement;
import app.editor.model.EditorPage;
import editor.tools.SelectionTool;

public final class TransformAction extends PageAction {

  // The transform details.
  public final ArrayList<PageElement> objects;
  public final ArrayList<Bounds> newBounds;
  public final ArrayList<Bounds> oldBounds;

  public TransformAction(
      EditorView view,
      Page page,
      List<PageElement> objects,
      List<Bounds> oldBounds) {
    super(view, page);

    // Index i of objects and oldBounds must describe the same element. A length mismatch, such as
    // 3 objects and 2 bounds, throws before any state is stored.
    if (objects.size() != oldBounds.size()) {
      throw new IllegalArgumentException("Object count and old bound count must match");
    }
    this.objects = new ArrayList<>(objects);
    this.oldBounds = new ArrayList<>();
    for (Bounds bounds : oldBounds) {
      this.oldBounds.add(new Bounds(bounds));
    }

    // Populate the new bounds by copying from the objects.
    this.newBounds = new ArrayList<>();
    for (PageElement object : objects) {
      this.newBounds.add(new Bounds(object.transform.transform));
    }
  }

  /**
   * Applies the new bounds.
   */
  @Override
  public final void redo() {
    EditorView view = this.view;
    // The tool check decides whether the cleared selection is rebuilt from the moved objects or
    // left empty.
    boolean selection = view.getTool() instanceof SelectionTool;
    view.clearSelection();
    for (int i = 0; i < objects.size(); i++) {
      PageElement object = objects.get(i);
      object.setPageRect(newBounds.get(i));
      if (selection) {
        view.selectObject(object, true);
      }

      // Refresh the object as we may have transformed it.
      EditorPage editorPage = view.getPageView().findObjectView(object);
      // Objects that have no view in the page view are skipped.
      if (editorPage != null) {
        editorPage.refresh();
      }
    }
    view.refreshViewManager();
    if (selection) {
      view.getSelection().onSelectionChanged();
    }
  }

  // Restores the old bounds.
  @Override
  public void undo() {
    EditorView view = this.view;
    boolean selection = view.getTool() instanceof SelectionTool;
    view.clearSelection();

    for (int i = 0; i < objects.size(); i++) {
      PageElement object = objects.get(i);
      object.setPageRect(oldBounds.get(i));
      if (selection) {
        view.selectObject(object, true);
      }

      // Refresh the object as we may have transformed it.
      EditorPage editorPage = view.getPageView().findObjectView(object);
      if (editorPage != null) {
        editorPage.refresh();
      }
    }
    view.refreshViewManager();
    if (selection) {
      view.getSelection().onSelectionChanged();
    }
  }

  @Override
  public String toString() {
    return "TransformAction: " + objects.size() + " objects";
  }

}
