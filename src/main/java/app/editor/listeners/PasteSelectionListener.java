/*
 * Pastes the shared SelectionTool clipboard onto the editor's current page. Entries are copied
 * into the page's file, added and selected. The whole selection is then shrunk to fit the page and
 * shifted back inside its right and bottom edges. The paste is recorded as one CreateAction for
 * undo, and nothing happens when the clipboard is null or empty.
 */
package app.editor.listeners;

import android.graphics.RectF;
import android.view.View;

import com.lanlario.lanlario.editor.views.EditorView;

import java.util.ArrayList;
import java.util.Iterator;

import app.core.AppLog;
import app.document.ImfObject;
import app.document.Page;
import app.document.PageElement;
import app.editor.action.CreateAction;
import app.editor.selection.ObjectSelection;
import app.editor3.PageView;
import editor.tools.SelectionTool;
import editor.tools.ToolState;
import imf.file.ImfFile2;
import imf.primitive.IntPrimitive;

public final class PasteSelectionListener implements android.view.View.OnClickListener {
	public final SelectionTool target;

	public void onClick(View v) {
		if (SelectionTool.clipboard != null) {
			if (!SelectionTool.clipboard.entries.isEmpty()) {
				EditorView editor = target.editor;
				Page page = editor.getPage();
				PageView pageView = editor.getPageView();
				ToolState clipboard = SelectionTool.clipboard;
				ImfFile2 store = page.file;
				// The entries are copied again on each paste, so the same clipboard can be pasted
				// repeatedly, each time with its own copies.
				ArrayList<PageElement> copiedItems = ImfObject.copyObjects(clipboard.entries, store);
				target.resetSelection();
				Iterator<PageElement> iter = copiedItems.iterator();

				while (true) {
					PageElement copy;
					do {
						if (!iter.hasNext()) {
							ObjectSelection selection = editor.getSelection();
							RectF rect = selection.bounds.getRotatedBounds();
							IntPrimitive pageWidth = page.width;
							// The scale is the smaller page-to-selection ratio and is applied only
							// below 1, about the selection's top-left. Example: a 1200x600
							// selection on an 800x1000 page gives min(0.667, 1.667) ≈ 0.667.
							float originalSize = Math.min((float) pageWidth.value / rect.width(), (float) page.height.value / rect.height());
							if (originalSize < 1.0F) {
								RectF bounds = selection.bounds.rect;
								selection.scaleItems(originalSize, originalSize, bounds.left, bounds.top);
							}

							// Bounds are read again after scaling; only overflow past the right
							// and bottom edges is pulled back.
							RectF rotatedBounds = selection.bounds.getRotatedBounds();
							if (rotatedBounds.right > (float) pageWidth.value) {
								selection.moveItems((float) pageWidth.value - rotatedBounds.right, 0.0F);
							}

							if (rotatedBounds.bottom > (float) page.height.value) {
								selection.moveItems(0.0F, (float) page.height.value - rotatedBounds.bottom);
							}

							editor.recordAction(new CreateAction(pageView.getEditor(), page, copiedItems));
							editor.refreshViewManager();
							selection.endTransform();
							target.updateButtons();
							return;
						}

						copy = iter.next();
						if (copy == null) {
							AppLog.logError("Cannot paste null copy.");
						}
					} while (copy == null);

					page.addObject(copy);
					// Matches when CopySelectionListener stored this page's uid, so each copy is
					// offset by 30,30 from its source.
					if (SelectionTool.clipboard.count == page.uid.value) {
						copy.translate(30.0F, 30.0F);
					}

					editor.selectObject(copy, true);
					target.updateButtons();
				}
			}
		}
	}

	public PasteSelectionListener(SelectionTool settings) {
		this.target = settings;
	}
}
