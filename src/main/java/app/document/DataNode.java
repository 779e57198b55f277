package app.document;

import app.image.ScaledImageElement;
import imf.file.CopyContext;
import imf.file.ImfFile2;
import imf.primitive.Primitive;

public final class DataNode extends ImfObject {

    protected DataNode() {
        // Built with no file and zero fields.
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
        // The copy is a ScaledImageElement rather than a DataNode.
        return new ScaledImageElement(context.file, copyFields(context));
    }
}
