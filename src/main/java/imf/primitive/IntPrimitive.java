/*
 * Stores an int as four big-endian bytes, with helpers that change the value and mark it dirty.
 */
package imf.primitive;

import imf.file.CopyContext;
import imf.file.ImfFile2;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class IntPrimitive extends Primitive {
    public int value;

    public IntPrimitive(ImfFile2 file, int value) {
        super(file);
        this.value = value;
    }

    @Override
    public char getTypeCode() {
        return TYPE_INT;
    }

    @Override
    public Primitive copy(CopyContext context) {
        return new IntPrimitive(context.file, value);
    }

    @Override
    public byte[] toBytes() {
        final int value = this.value;
        return ByteBuffer.allocate(Integer.BYTES).putInt(value).array();
    }

    /**
     * Increment and decrement always mark dirty and wrap on overflow; for example
     * Integer.MAX_VALUE + 1 becomes Integer.MIN_VALUE.
     */
    public void increment() {
        value++;
        markDirty();
    }

    public void setValue(int value) {
        // Equal values return early, so no update is queued.
        if (this.value == value) {
            return;
        }
        this.value = value;
        markDirty();
    }

    public void decrement() {
        value--;
        markDirty();
    }

    public IntPrimitive(ImfFile2 file, int filePos, byte[] data, int offset, int size) {
        super(file, filePos, size);
        ByteBuffer bytes = ByteBuffer.wrap(data);
        ((Buffer) bytes).position(offset);
        this.value = bytes.getInt();
    }

}
