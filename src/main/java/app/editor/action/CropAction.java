/*
 * Stores an image's placement and bounds rectangle from before a crop, plus the placement and
 * rectangle passed in, each rebuilt as a new Bounds or RectF. Undo and redo each write one stored
 * pair back to the image through setPageRect and then setBounds.
 */
package app.editor.action;

import android.graphics.RectF;

import com.lanlario.lanlario.editor.views.EditorView;

import app.core.Bounds;
import app.document.Page;
import app.image.ImageElement;

public final class CropAction extends PageAction {

	public final ImageElement target;

	public final Bounds oldBounds;
	public final RectF oldRect;

	public final Bounds newBounds;
	public final RectF newRect;

	/**
	 * Creates a new crop action.
	 */
	public CropAction(EditorView view, Page page, ImageElement canvasObject, Bounds newBounds, RectF newRect) {
		super(view, page);
		target = canvasObject;

		// The old state is read from the image here, so the action has to be built before the crop
		// changes the image.
		this.oldBounds = new Bounds(canvasObject.transform.transform);
		this.oldRect = new RectF(canvasObject.getBounds2());

		this.newBounds = new Bounds(newBounds);
		this.newRect = new RectF(newRect);
	}

	/**
	 * Undo the cropping.
	 */
	@Override
	public void undo() {
		target.setPageRect(newBounds);
		target.setBounds(newRect);
	}

	/**
	 * Redo the cropping.
	 */
	@Override
	public void redo() {
		target.setPageRect(oldBounds);
		target.setBounds(oldRect);
	}

	@Override
	public String toString() {
		return "CropAction";
	}

}
