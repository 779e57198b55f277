package app.document;

import app.image.ScaledImageElement;
import imf.file.CopyContext;

public final class DataNode extends ImfObject {

    protected DataNode() {
        // Built with no file and zero fields.
        super(null, 0);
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
