/*
 * Dispatches a click by kind. Kind 0 moves each selected object backward in stacking order past
 * the overlapping objects below it and records an undoable reorder. Kind 1 shows an open-link
 * dialog from the settings screen, kind 2 shows the start screen's search dialog, and any other
 * kind calls the target as a VoidCallback. Kind 0 mirrors the path in BringForwardListener with
 * the scan reversed.
 */
package app.editor.listeners;

import android.graphics.RectF;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.lanlario.lanlario.CoreActivity;
import com.lanlario.lanlario.R;
import com.lanlario.lanlario.editor.views.EditorView;

import java.util.ArrayList;
import java.util.Iterator;

import app.core.TextMeasurer;
import app.document.LinkedArrayNode;
import app.document.Page;
import app.document.PageElement;
import app.editor.action.ReorderAction;
import app.editor.selection.ObjectSelection;
import app.settings.SettingsScreen;
import app.start.files.ShowFolderAction;
import app.start.files.StartScreen;
import app.util.callback.VoidCallback;
import editor.tools.SelectionTool;
import handwriting.ActionClickListener;
import ui.CreateItemListener;
import ui.Dialogs;

public final class ToolActionListener implements android.view.View.OnClickListener {
	/**
	 * Typed as Object because each kind casts it to a different class.
	 */
	public final Object target;
	public final int kind;

	public void onClick(View v) {
		Page page;
		LinkedArrayNode objects;
		ArrayList sortedObjects;
		Class matchedClass = null;
		ArrayList selectedList;
		Pair pair;
		PageElement selectedObject;
		switch (kind) {
		case 0: {
			SelectionTool settings = (SelectionTool) target;
			EditorView editor = settings.editor;
			page = editor.getPage();
			objects = page.objects;
			int count = objects.size();
			// Snapshot of the order before any change, the undo state for ReorderAction.
			ArrayList<PageElement> prevObjects = new ArrayList<>(count);
			for (int i = 0; i < count; i++) {
				PageElement child = (PageElement) objects.getChild(i);
				prevObjects.add(child);
			}

			ObjectSelection selection = editor.getSelection();
			selectedList = new ArrayList<>();
			Iterator<PageElement> iter = selection.iterator();
			while(iter.hasNext()) {
				PageElement child = iter.next();
				selectedList.add(child);
			}
			// Each element is read below as a Pair of the selected object and its Integer index.
			sortedObjects = page.sortByZOrder(selectedList);
			RectF bounds = new RectF();
			// matchedClass is reset for each selected object.
			matchedClass = null;
			boolean hasReordered = false;
			Iterator pairIter = sortedObjects.iterator();

			while (pairIter.hasNext()) {
				pair = (Pair) pairIter.next();
				selectedObject = (PageElement) pair.first;
				bounds.set(selectedObject.transform.getRect());
				int lastIndex = (Integer) pair.second;
				matchedClass = null;

				// Scans downward from just below the object. Unselected objects that intersect its
				// rect count; the first fixes a class, and an intersecting object of another class
				// stops the scan. Example: at index 6, with overlapping images at 4 and 2 and text
				// at 1, lastIndex ends at 2.
				for (int i = (Integer) pair.second - 1; i >= 0; i--) {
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

				// Only objects whose index changed are removed, reinserted at lastIndex and
				// reselected.
				if (lastIndex != (Integer) pair.second) {
					page.removeObject(selectedObject);
					page.insertObject(lastIndex, selectedObject);
					editor.selectObject(selectedObject, false);
					hasReordered = true;
				}
			}

			// Nothing is recorded when no object moved.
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
		}
		case 1: {
			SettingsScreen screen = (SettingsScreen) target;
			CoreActivity activity = screen.activity;
			Dialogs.showOpenLinkDialog(activity, "https://videos.example/watch?v=tutorial");
			return;
		}
		case 2: {
			StartScreen screen = (StartScreen) target;
			ShowFolderAction action = new ShowFolderAction(screen);
			CoreActivity activity = screen.activity;
			// Confirm hands the input text, the checkbox and the dialog to CreateItemListener
			// along with a ShowFolderAction for the start screen; cancel gets ActionClickListener
			// kind 2.
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			View view = TextMeasurer.inflateView(activity, R.layout.search_dialog, null, true);
			EditText lang = (EditText) view.findViewById(R.id.search_input_text);
			CheckBox b = (CheckBox) view.findViewById(R.id.search_all_checkbox);
			Button confirm = (Button) view.findViewById(R.id.search_go_button);
			Button cancel = (Button) view.findViewById(R.id.search_cancel_button);
			builder.setView(view);
			AlertDialog dialog = builder.create();
			confirm.setOnClickListener(new CreateItemListener(lang, action, b, dialog));
			cancel.setOnClickListener(new ActionClickListener(dialog, 2));
			dialog.show();
			return;
		}
		// Only kinds other than 0, 1 and 2 reach the call below, because those cases return, so
		// target must then be a VoidCallback.
		default:
		}

		((VoidCallback) target).call();
	}

	public ToolActionListener(Object obj, int kind) {
		this.kind = kind;
		this.target = obj;
	}
}
