/*
 * Stores a long as eight big-endian bytes.
 */
package imf.primitive;

import imf.file.CopyContext;
import imf.file.ImfFile2;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class LongPrimitive extends Primitive {
    public long value;

    public LongPrimitive(ImfFile2 file, long value) {
        super(file);
        this.value = value;
    }

    @Override
    public char getTypeCode() {
        return TYPE_LONG;
    }

    @Override
    public Primitive copy(CopyContext context) {
        // Copies only the value into the context's file. The copy starts with no file position and
        // marked modified.
        return new LongPrimitive(context.file, value);
    }

    @Override
    public byte[] toBytes() {
        final long value = this.value;
        return ByteBuffer.allocate(Long.BYTES).putLong(value).array();
    }

    public LongPrimitive(ImfFile2 file, int filePos, byte[] data, int offset, int size) {
        super(file, filePos, size);
        // Reads eight bytes from offset; the size argument is only recorded as the length.
        ByteBuffer bytes = ByteBuffer.wrap(data);
        ((Buffer) bytes).position(offset);
        this.value = bytes.getLong();
    }

}
