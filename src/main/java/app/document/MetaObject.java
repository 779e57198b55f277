/*
 * Holds a file's metadata record: a long id taken from the type argument, a document reference
 * that starts empty, an empty-slot integer starting at -1, a reference to a 32-slot resource
 * container and an action counter. The creating constructor appends these after the base uid and
 * refCount fields. The loading constructor reads them back in the same order. Copying is refused
 * with an exception.
 */
package app.document;

import androidx.annotation.NonNull;

import imf.file.CopyContext;
import imf.file.ImfFile2;

import imf.primitive.IntPrimitive;
import imf.primitive.LongPrimitive;
import imf.primitive.Primitive;
import imf.primitive.ReferencePrimitive;

public final class MetaObject extends ImfObject {
    public final LongPrimitive id;
    public final ReferencePrimitive documentRef;
    public final IntPrimitive emptySlotRef;
    public final IntPrimitive actionCounter;
    public final ElementContainer resources;

    public MetaObject(@NonNull ImfFile2 file, long type) {
        super(file, 5);
        this.resources = new LinkedArrayNode(file, 32);
        id = new LongPrimitive(file, type);
        addField(id);
        documentRef = newReference(null);
        addField(documentRef);
        emptySlotRef = new IntPrimitive(file, -1);
        addField(emptySlotRef);
        addField(newReference(resources));
        actionCounter = new IntPrimitive(file, 0);
        addField(actionCounter);
    }

    /**
     * nextField reads the array by position, so any field added or moved in the creating
     * constructor must be moved the same way here.
     */
    public MetaObject(@NonNull ImfFile2 file, long offset, Primitive[] fields) {
        super(file, offset, fields);
        id = nextField();
        documentRef = nextField();
        emptySlotRef = nextField();
        ReferencePrimitive entriesRef = nextField();
        actionCounter = nextField();
        resources = (ElementContainer) entriesRef.getTarget();
    }

    @Override
    @NonNull
    public final String getTypeName() {
        return "Meta";
    }

    @Override
    public final ImfObject createCopy(CopyContext copyContext) {
        throw new UnsupportedOperationException("Cannot copy meta object");
    }
}
