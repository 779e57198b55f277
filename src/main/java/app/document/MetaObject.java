package app.document;

import androidx.annotation.NonNull;

import imf.file.CopyContext;
import imf.file.ImfFile2;

import imf.primitive.IntPrimitive;
import imf.primitive.LongPrimitive;
import imf.primitive.Primitive;
import imf.primitive.ReferencePrimitive;

public final class MetaObject extends ImfObject {
    public final LongPrimitive longField;
    public final ReferencePrimitive ownerRef;
    public final IntPrimitive indexField;
    public final IntPrimitive countField;
    public final ElementContainer metaEntries;

    /**
     * Creates a new, unattached meta object. The 5 covers only its own fields; the base
     * constructor adds the uid and reference count first.
     */
    public MetaObject(@NonNull ImfFile2 file, long type) {
        super(file, 5);
        this.metaEntries = new LinkedArrayNode(file, 32);
        longField = new LongPrimitive(file, type);
        addField(longField);
        ownerRef = newReference(null);
        addField(ownerRef);
        indexField = new IntPrimitive(file, -1);
        addField(indexField);
        addField(newReference(metaEntries));
        countField = new IntPrimitive(file, 0);
        addField(countField);
    }

    /**
     * Rebuilds from stored fields. They are read in the exact order the other constructor adds
     * them: long, owner, index, entries reference, count.
     */
    public MetaObject(@NonNull ImfFile2 file, long offset, Primitive[] fields) {
        super(file, offset, fields);
        longField = nextField();
        ownerRef = nextField();
        indexField = nextField();
        ReferencePrimitive entriesRef = nextField();
        countField = nextField();
        metaEntries = (ElementContainer) entriesRef.getTarget();
    }

    @Override
    @NonNull
    public final String getTypeName() {
        return "Meta";
    }

    /**
     * Meta objects cannot be copied. When reached through copyObjects, the exception makes the
     * whole copy result null.
     */
    @Override
    public final ImfObject createCopy(CopyContext copyContext) {
        throw new UnsupportedOperationException("Cannot copy meta object");
    }
}
