/*
 * Base for page elements that can carry an optional content extension. The extension is stored in
 * one reference field, added ahead of any subclass fields. The live extension is cached in a field
 * and kept in step with that reference. The extension records its owning node; one already owned
 * by a different node is logged and left with its owner. Touches open the extension's link, and
 * PDF output writes the node's content before the extension.
 */
package app.document;

import android.graphics.Canvas;
import android.graphics.RectF;

import app.core.AppLog;
import app.pdf.page.PdfRectangle;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import app.toolbar.FilteredApplier;
import app.toolbar.LinkToolbarItem;

import com.lanlario.lanlario.editor.views.EditorView;

import imf.file.ImfFile2;
import imf.primitive.ReferencePrimitive;
import imf.primitive.Primitive;

import java.io.IOException;

public abstract class PageNode extends PageElement {
	public final ReferencePrimitive container;
	public ContentElement extension;

	public PageNode(ImfFile2 file, int minArgs, RectF bounds) {
		// One field is reserved on top of the subclass's minimum count for the extension
		// reference.
		super(file, minArgs + 1, bounds);

		ReferencePrimitive extRef = newReference(null);
		addField(extRef);
		container = extRef;
	}

	@Override
	public void accept(FilteredApplier filter) {
		super.accept(filter);
		filter.accept(new LinkToolbarItem(this));
	}

	@Override
	public final boolean onTouch(EditorView view) {
		return extension != null && extension.openLink(view);
	}

	@Override
	public void drawBackground(Canvas c, float ppiX, float ppiY) {
		if(extension != null) extension.getClass();
	}

	@Override
	public final void render(PDDocument stream, PDPage state, PdfRectangle clipRect, PDPageContentStream writer) throws IOException {
		// Content is written first so the extension output lands over it.
		renderContent(stream, state, clipRect, writer);

		if(extension != null) extension.writeTo(stream, state, clipRect, writer);
	}

	public final void setExtension(ContentElement extension) {
		container.setTarget(extension);
		this.extension = extension;
		if(extension != null) {
			if(extension.node != this && extension.node != null)
				AppLog.logError("Extension parent already registered, cannot register another.");
			else extension.node = this;
		}
	}

	public PageNode(ImfFile2 file, long offset, Primitive[] fields) {
		super(file, offset, fields);

		// Read right after the base fields, matching where the other constructor adds it.
		container = (ReferencePrimitive) nextField();
		extension = (ContentElement) container.getTarget();
		if(extension != null) {
			if(extension.node != this && extension.node != null)
				AppLog.logError("Extension parent already registered, cannot register another.");
			else extension.node = this;
		}
	}
}
