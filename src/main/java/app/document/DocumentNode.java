/*
 * Root object of a document. It owns the page container and one integer field that holds a stored
 * active page index. A new document starts with a 64-slot linked array and a zero index. When a
 * stored document is loaded, a nonzero index is passed to the app properties for that file and
 * then reset to zero, so it is applied only once.
 */
package app.document;

import app.core.AppLog;
import app.core.AppProperties;
import imf.file.CopyContext;
import imf.file.ImfFile;
import imf.file.ImfFile2;
import imf.primitive.IntPrimitive;
import imf.primitive.Primitive;

public final class DocumentNode extends ImfObject {
	public final ElementContainer pages;

	public DocumentNode(ImfFile file) {
		super(file, 2);

		pages = new LinkedArrayNode(file, 64);
		addField(newReference(pages));
		addField(new IntPrimitive(file, 0));
	}

    public final boolean isValidIndex(int i) { return i >= 0 && i < getPageCount(); }

    /**
     * Delegates to the container's getChildCount with id; for a linked array this is the position
     * of the first slot whose type id matches, or -1.
     */
    public final int getPageIndex(int id) {
		return pages.getChildCount(id);
	}

    public final int getPageCount() { return pages.size(); }
    public final void setPage(int id, Page page) {
		pages.setChild(id, page);
	}

	public final void unloadPage(int i) {
		if(i >= 0 && i < getPageCount()) pages.getChildPage(i).clearTarget();
	}
	public final Page getPage(int i) {
		Page p = (Page) pages.getChild(i);
		if(p == null ) AppLog.logError("Returning null page in page list.");
		return p;
	}

	@Override
	public final String getTypeName() { return "Document"; }

	@Override
	public final ImfObject createCopy(CopyContext context) {
		return new DocumentNode(context.file, -1, copyFields(context));
	}

	public DocumentNode(ImfFile2 file, int offset, Primitive[] args) {
		super(file, offset, args);

		pages = (ElementContainer) nextReferenceField().getTarget();
		IntPrimitive activePageRef = (IntPrimitive) nextField();
		int activePage = activePageRef.value;
		if(activePage != 0 && file instanceof ImfFile) {
			AppProperties.setCurrentPageIndex((ImfFile) file, activePage);
			activePageRef.setValue(0);
		}
	}
}
