/*
 * Combines three unrelated callback roles: a failure listener that does nothing, a library-version
 * extractor, and a toolbar action that groups selected page elements. The grouping path brackets
 * its page changes between beginEdit and endEdit on the selection tool. It records one GroupAction
 * and selects the new group.
 */
package app.auth3;

import android.content.Context;
import android.util.Pair;

import app.document.GroupNode;
import app.document.Page;
import app.document.PageElement;
import app.editor.action.GroupAction;
import app.toolbar.PropertyContext;
import app.toolbar.ToolbarEntry;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.platforminfo.LibraryVersionComponent;
import com.lanlario.lanlario.editor.views.EditorView;

import editor.tools.SelectionTool;

import java.util.ArrayList;

public final class PageGroupListener implements OnFailureListener, LibraryVersionComponent.VersionExtractor, ToolbarEntry.ItemInitializer {
  @Override public void onFailure(Exception e) {}

  @Override
  public void populate(PropertyContext ctx, ArrayList objects) {
    SelectionTool dragging = ctx.view.selectTool;
    // Replaces two or more selected elements with a single group.
    if (objects.size() >= 2) {
      dragging.beginEdit();
      EditorView view = dragging.editor;
      Page page = view.getPage();
      // Elements are sorted into z-order first, so the group's array keeps their stacking order;
      // each pair's first value is the element.
      ArrayList layered = page.sortByZOrder(objects);
      PageElement[] elements = new PageElement[layered.size()];
      int i = 0;
      for (Pair pair : (ArrayList<Pair>) layered) {
        // Each element leaves the page before the group is added, so none sits both on the page
        // and inside the group.
        page.removeObject((PageElement) pair.first);
        elements[i] = (PageElement) pair.first;
        i++;
      }
      GroupNode group = new GroupNode(dragging.file, elements);
      page.addObject(group);
      view.recordAction(new GroupAction(view, page, group));
      view.selectObject(group, false);
      dragging.endEdit();
    }
  }

  @Override public String extract(Object context) {
    // The context argument must be an Android Context, since it is cast before the call.
    return FirebaseCommonRegistrar.b((Context) context);
  }
}
