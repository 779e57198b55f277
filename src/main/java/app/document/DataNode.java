/*
 * Plain document object with the type name "Data": it can be rebuilt from stored fields or copied
 * into another file, and adds no behavior of its own.
 */
package app.document;

import imf.file.CopyContext;
import imf.file.ImfFile2;
import imf.primitive.Primitive;

public final class DataNode extends ImfObject {

    protected DataNode() {
        super(null, 0);
    }

    public DataNode(ImfFile2 file, long offset, Primitive[] fields) {
        super(file, offset, fields);
    }

    @Override
    public final String getTypeName() {
        return "Data";
    }

    @Override
    public final ImfObject createCopy(CopyContext context) {
        return new DataNode(context.file, -1, copyFields(context));
    }
}
