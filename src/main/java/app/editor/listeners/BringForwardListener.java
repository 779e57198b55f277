/*
 * Handles a click in one of two ways chosen by kind. Kind 0 moves each selected object on the
 * editor's page forward in stacking order, past the overlapping objects directly above it, and
 * records the change for undo. Any other kind calls popOrOpen with "Start" on the settings
 * screen's activity. The target is cast to SelectionTool or SettingsScreen to match kind, so a
 * mismatched pair throws ClassCastException.
 */
package app.editor.listeners;

import android.graphics.RectF;
import android.util.Pair;
import android.view.View;

import com.lanlario.lanlario.CoreActivity;
import com.lanlario.lanlario.editor.views.EditorView;

import java.util.ArrayList;
import java.util.Iterator;

import app.core.ActivityContext;
import app.document.LinkedArrayNode;
import app.document.Page;
import app.document.PageElement;
import app.editor.action.ReorderAction;
import app.editor.selection.ObjectSelection;
import app.settings.SettingsScreen;
import editor.tools.SelectionTool;

public final class BringForwardListener implements android.view.View.OnClickListener {

	/**
	 * Context the click acts on; its runtime type must match kind, because onClick casts it
	 * without checking.
	 */
	public final ActivityContext target;
	/**
	 * 0 selects the bring-forward path; any other value selects the navigation path.
	 */
	public final int kind;
	
	public void onClick(View l) {
		Object matchedClass;
		Page page;
		ArrayList selectedList;
		ArrayList sortedObjects;
		LinkedArrayNode objects;
		Iterator iter;
		Pair pair;
		switch(kind) {
		case 0: {
			SelectionTool settings = (SelectionTool) target;
			EditorView editor = settings.editor;
			page = editor.getPage();
			objects = page.objects;
			int count = objects.size();
			// Snapshot of the full stacking order before any move, handed to ReorderAction as the
			// state to undo to.
			ArrayList<PageElement> prevObjects = new ArrayList<>(count);
			for(int i = 0; i < count; i++) {
				PageElement child = (PageElement) objects.getChild(i);
				prevObjects.add(child);
			}

			ObjectSelection selection = editor.getSelection();
			selectedList = new ArrayList<>();
			Iterator<PageElement> iter2 = selection.iterator();
			while(iter2.hasNext()) {
				PageElement child = iter2.next();
				selectedList.add(child);
			}

			// Each element is read below as a Pair of the selected object and its Integer index in
			// the page.
			sortedObjects = page.sortByZOrder(selectedList);
			RectF bounds = new RectF();
			// matchedClass is reset for each selected object.
			matchedClass = null;
			boolean hasReordered = false;
			iter = sortedObjects.iterator();

			while(iter.hasNext()) {
				pair = (Pair) iter.next();
				PageElement selectedObject = (PageElement) pair.first;
				bounds.set(selectedObject.transform.getRect());
				int lastIndex = (Integer) pair.second;
				matchedClass = null;
				int maxIndex = page.getCount();

				// Scans upward from just above the object's index. Only unselected objects whose
				// rotated bounds intersect its rect count. The first such object fixes a class,
				// and the first intersecting object of another class stops the scan. Example: at
				// index 2, with overlapping text at 4 and 5 and a shape at 7, lastIndex ends at 5.
				for(int i = (Integer) pair.second + 1; i < maxIndex; i++) {
					PageElement object = page.getObject(i);
					if (object != null) {
						if (!selectedList.contains(object) && object.transform.transform.getRotatedBounds().intersects(bounds.left, bounds.top, bounds.right, bounds.bottom)) {
							if (matchedClass == null) {
								matchedClass = object.getClass();
							} else if (object.getClass() != matchedClass) {
								break;
							}

							lastIndex = i;
						}
					}
				}

				// An unchanged index means nothing overlapping was found above, so the page is
				// left untouched for this object.
				if (lastIndex != (Integer) pair.second) {
					page.removeObject(selectedObject);
					page.insertObject(lastIndex, selectedObject);
					editor.selectObject(selectedObject, false);
					hasReordered = true;
				}
			}

			// Undo is recorded only when at least one object moved, using a fresh snapshot of the
			// new order.
			if (hasReordered) {
				LinkedArrayNode newObjects = page.objects;
				int newCount = newObjects.size();
				ArrayList<PageElement> newObjectList = new ArrayList<>(newCount);
				for(int i = 0; i < newCount; i++) {
					PageElement child = (PageElement) newObjects.getChild(i);
					newObjectList.add(child);
				}
				editor.recordAction(new ReorderAction(editor, page, prevObjects, newObjectList));
			}

			return;
		} default: {
			SettingsScreen settingsScreen = (SettingsScreen) target;
			CoreActivity activity = settingsScreen.activity;
			activity.popOrOpen("Start");
			return;
		}
		}
	}

	public BringForwardListener(ActivityContext activity, int kind) {
		this.kind = kind;
		this.target = activity;
	}
}
