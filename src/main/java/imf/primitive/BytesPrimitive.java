/*
 * Holds a raw byte array as a primitive and serialises it unchanged.
 */
package imf.primitive;

import app.core.AppLog;
import imf.file.CopyContext;
import imf.file.ImfFile2;

public final class BytesPrimitive extends Primitive {

    public byte[] bytes;

    public BytesPrimitive(ImfFile2 file, byte[] data) {
        super(file);
        this.bytes = data;
    }

    public void setBytes(byte[] bytes) {
        // Once the primitive has a file position its byte count is fixed, so a replacement of
        // another length is logged and dropped.
        if (this.bytes.length != bytes.length && filePos != -1) {
            AppLog.logError("Cannot change length of ImfBytes primitive after attached.");
            return;
        }
        this.bytes = bytes;
        markDirty();
    }

    @Override
    public char getTypeCode() {
        return TYPE_BYTES;
    }

    @Override
    public Primitive copy(CopyContext context) {
        return new BytesPrimitive(context.file, bytes.clone());
    }

    @Override
    public byte[] toBytes() {
        // Returns the held array itself rather than a copy.
        return bytes;
    }

    public BytesPrimitive(ImfFile2 file, int filePos, byte[] data, int offset, int size) {
        super(file, filePos, size);
        this.bytes = new byte[size];
        // Copies size bytes from offset so the primitive does not keep the read buffer.
        System.arraycopy(data, offset, this.bytes, 0, size);
    }

}
