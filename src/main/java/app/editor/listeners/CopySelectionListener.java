/*
 * Kind 0 copies the editor's selected objects into a new clipboard on SelectionTool, in selection
 * order; any other kind makes a folder browser navigate up. Copying does nothing without a page
 * and requires every selected object to share one page. When the clipboard's count starts at zero
 * it stores that page's uid, so a later paste can tell whether it targets the same page. The
 * tool's buttons are refreshed afterwards.
 */
package app.editor.listeners;

import android.util.Pair;
import android.view.View;

import com.lanlario.lanlario.CoreActivity;
import com.lanlario.lanlario.editor.views.EditorView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;

import app.core.ActivityContext;
import app.core.AppLog;
import app.document.ImfObject;
import app.document.Page;
import app.document.PageElement;
import app.editor.selection.ObjectSelection;
import app.editor.selection.PairSecondFunction;
import app.files.browser.FolderBrowserPanel;
import editor.tools.MatchPagePredicate;
import editor.tools.SelectionTool;
import editor.tools.ToolState;

public final class CopySelectionListener implements android.view.View.OnClickListener {
  public final int kind;
  public final ActivityContext target;
  
  public final void onClick(View view)
  {
	  switch(kind) {
	  case 0: {
		  SelectionTool settings = (SelectionTool) target;
		  EditorView editor = settings.editor;
		  if (editor.getPage() != null) {
			  ObjectSelection selection = editor.getSelection();
			  // Each object is paired with its position in selectionItem, then sorted by the key
			  // PairSecondFunction extracts.
			  ArrayList<Pair<PageElement, Integer>> itemPairs = new ArrayList<>(selection.selectedItems.size());
			  Iterator<PageElement> iter = selection.iterator();
			  while(iter.hasNext()) {
				  PageElement obj = iter.next();
				  itemPairs.add(new Pair<>(obj, selection.selectionItem.indexOf(obj)));
			  }

			  itemPairs.sort(Comparator.comparing(new PairSecondFunction()));

			  ArrayList<PageElement> objects = new ArrayList<>();
			  Iterator<Pair<PageElement, Integer>> iter2 = itemPairs.iterator();
			  while(iter2.hasNext()) {
				  objects.add(iter2.next().first);
			  }

			  // The first object's page is the reference, so the selection must hold at least one
			  // object. A mixed-page selection throws before the clipboard is replaced.
			  Page page = objects.get(0).findParentView();
			  if (!objects.stream().allMatch(new MatchPagePredicate(page))) {
				  throw new IllegalArgumentException("Cannot copy objects from different pages.");
			  }

			  CoreActivity activity = CoreActivity.getCurrent();
			  ToolState newStorage = new ToolState(activity.viewModel.dataModel.resourceManager);
			  // The clipboard is replaced before copying, so its previous contents are dropped
			  // even if some copies come back null.
			  SelectionTool.clipboard = newStorage;
			  // PasteSelectionListener compares this count with the destination page's uid to
			  // decide whether to offset pasted copies by 30,30; -2 is stored otherwise.
			  if(SelectionTool.clipboard.count == 0) {
				  SelectionTool.clipboard.count = page.uid.value;
			  } else {
				  SelectionTool.clipboard.count = -2;
			  }

			  // Copies are written into the clipboard's own store. Null results are logged and
			  // skipped, so entries can end up shorter than the selection.
			  Iterator<PageElement> iter3 = ImfObject.copyObjects(objects, newStorage.store).iterator();
			  while(iter3.hasNext()) {
				  PageElement copy = iter3.next();
				  if(copy == null) {
					  AppLog.logError("Copied object expected to be of type ImfPageObject, but instead is null.");
				  } else {
					  newStorage.entries.add(copy);
				  }
			  }

			  settings.updateButtons();
		  }
		  break;
	  } default: {
		  FolderBrowserPanel browser = (FolderBrowserPanel) target;
		  browser.navigateUp();
		  break;
	  }
	  }
  }
  
  public CopySelectionListener(ActivityContext target, int kind)
  {
	  this.kind = kind;
    this.target = target;
  }
}
