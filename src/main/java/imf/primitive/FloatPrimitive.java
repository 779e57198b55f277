/*
 * Stores a float as four big-endian bytes, the ByteBuffer default.
 */
package imf.primitive;

import imf.file.CopyContext;
import imf.file.ImfFile2;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class FloatPrimitive extends Primitive {
    public float value;

    public FloatPrimitive(ImfFile2 file, float value) {
        super(file);
        this.value = value;
    }

    @Override
    public char getTypeCode() {
        return TYPE_FLOAT;
    }

    @Override
    public Primitive copy(CopyContext context) {
        return new FloatPrimitive(context.file, value);
    }

    @Override
    public byte[] toBytes() {
        final float value = this.value;
        return ByteBuffer.allocate(Float.BYTES).putFloat(value).array();
    }

    public void setValue(float value) {
        // Equal values skip markDirty, so an unchanged value queues no update. NaN never equals
        // itself, so setting NaN always marks the primitive dirty.
        if (this.value == value) {
            return;
        }
        this.value = value;
        markDirty();
    }

    public FloatPrimitive(ImfFile2 file, long filePos, byte[] data, int offset, int size) {
        super(file, filePos, size);
        // Wraps the whole array and moves the position, so the four bytes are read starting at
        // offset.
        ByteBuffer bytes = ByteBuffer.wrap(data);
        ((Buffer) bytes).position(offset);
        this.value = bytes.getFloat();
    }

}
