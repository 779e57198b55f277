/*
 * Wrapper around one page element that presents it unchanged. The lock takes the element's
 * rectangle and transform, keeps it through a single stored reference, and becomes its parent
 * view. Drawing, PDF output, hit testing, touch handling, view behavior and editor handler
 * creation are all forwarded to the wrapped element. As a container it reports exactly one member,
 * declines every removal, ignores listeners, and passes invalidation up to its own parent.
 */
package app.document;

import android.annotation.SuppressLint;
import android.graphics.Canvas;

import app.editor.model.EditorPage;
import app.editor.model.ObjectListener;
import app.editor.model.PageContainer;
import app.editor3.PageView;

import com.lanlario.lanlario.editor.views.EditorView;
import com.lanlario.lanlario.imf.viewmodel.ViewBehavior;

import editor.layers.LayerManager;

import imf.file.CopyContext;
import imf.file.ImfFile2;
import imf.primitive.Primitive;
import imf.primitive.ReferencePrimitive;

import java.io.IOException;

import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;

import app.pdf.page.PdfRectangle;

public final class LockNode extends PageElement implements PageContainer {
	public final ReferencePrimitive object;

	/**
	 * Locks object: the lock takes the object's place and transform, and the object is kept
	 * through the lock's reference.
	 */
	public LockNode(ImfFile2 file, PageElement object) {
		// The base is built from the element's rect, and then the full transform is copied over
		// with set.
		super(file, 1, object.transform.transform.rect);
		transform.transform.set(object.transform.transform);
		this.object = newReference(object);
		addField(this.object);
		// Makes the lock the wrapped element's parent view.
		object.view = this;
	}

	public LockNode(ImfFile2 file, long offset, Primitive[] fields) {
		super(file, offset, fields);
		object = nextReferenceField();
	}

	public final PageElement getObjectNode() {
		// Reads the current target on every call, so each forwarding method follows the reference
		// even after it is retargeted.
		return (PageElement) object.getTarget();
	}

	@Override
	public final ViewBehavior getViewBehavior() { return getObjectNode().getViewBehavior(); }

	@Override
	public final EditorPage createHandler(PageView p) {
		return getObjectNode().createHandler(p);
	}

	@Override
	@SuppressLint("MissingSuperCall")
	public final void render(PDDocument stream, PDPage state, PdfRectangle clipRect, PDPageContentStream writer) throws IOException {
		// The whole render is forwarded, so the wrapped element's own render steps run in place of
		// the lock's base ones.
		getObjectNode().render(stream, state, clipRect, writer);
	}

	@Override
	public final void renderContent(PDDocument stream, PDPage state, PdfRectangle clipRect, PDPageContentStream writer) throws IOException {
		getObjectNode().renderContent(stream, state, clipRect, writer);
	}

	@Override
	public final void drawBackground(Canvas c, float ppiX, float ppiY) {
		getObjectNode().drawBackground(c, ppiX, ppiY);
	}

	@Override
	public final void drawForeground(Canvas c, float ppiX, float ppiY) {
		getObjectNode().drawForeground(c, ppiX, ppiY);
	}

	@Override
	public final boolean containsPoint(float x, float y, float tolerance) {
		return getObjectNode().containsPoint(x, y, tolerance);
	}

	@Override
	public final boolean onTouch(EditorView view) {
		return getObjectNode().onTouch(view);
	}

	@Override
	public final void draw(LayerManager m) {}

	@Override
	public final boolean contains(PageElement o) {
		// Always false, so a removal request addressed to the lock is declined and the element
		// stays wrapped.
		return false;
	}

	@Override
	public final void invalidate() {
		PageContainer p = view;
		if(p != null) p.invalidate();
	}

	@Override
	public final void addListener(ObjectListener o) {}

	@Override
	public final void removeListener(ObjectListener o) {}

	@Override
	public final PageContainer getParent() {
		return view;
	}

	@Override
	public final int getCount() {
		return 1;
	}

	@Override
	public final PageElement getObject(int i) {
		if (i != 0) throw new IllegalArgumentException("Index out of bounds. Lock only contains one object");
		return getObjectNode();
	}

	@Override
	public final String getTypeName() {
		return "Lock";
	}

	@Override
	public final ImfObject createCopy(CopyContext context) {
		Primitive[] dup = copyFields(context);
		return new LockNode(context.file, -1L, dup);
	}
}
