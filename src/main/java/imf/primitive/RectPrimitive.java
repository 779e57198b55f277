/*
 * Stores a RectF as four floats in the order left, top, right, bottom, 16 bytes in all, matching
 * its size table entry.
 */
package imf.primitive;

import android.graphics.RectF;

import imf.file.CopyContext;
import imf.file.ImfFile;
import imf.file.ImfFile2;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class RectPrimitive extends Primitive {
    public final RectF rect;

    public RectPrimitive(ImfFile file) {
        super(file);
        // With no source rectangle, it starts as the unit rectangle from 0,0 to 1,1.
        rect = new RectF(0, 0, 1, 1);
    }

    public RectPrimitive(ImfFile2 file, RectF rect) {
        super(file);
        // The rectangle is copied, so later changes to the caller's RectF do not reach this
        // primitive.
        this.rect = new RectF(rect);
    }

    @Override
    public char getTypeCode() {
        return TYPE_RECT;
    }

    @Override
    public Primitive copy(CopyContext context) {
        return new RectPrimitive(context.file, rect);
    }

    @Override
    public byte[] toBytes() {
        ByteBuffer data = ByteBuffer.allocate(4 * Float.BYTES);
        data.putFloat(rect.left);
        data.putFloat(rect.top);
        data.putFloat(rect.right);
        data.putFloat(rect.bottom);
        return data.array();
    }

    public RectPrimitive(ImfFile2 file, int filePos, byte[] data, int offset, int size) {
        super(file, filePos, size);
        ByteBuffer rectBytes = ByteBuffer.wrap(data);
        ((Buffer) rectBytes).position(offset);
        rect = new RectF();
        final float l = rectBytes.getFloat();
        final float t = rectBytes.getFloat();
        final float r = rectBytes.getFloat();
        final float b = rectBytes.getFloat();
        rect.set(l, t, r, b);
    }

    @Override
    public void markDirty() {
        super.markDirty();
    }

    public void setRect(RectF rect) {
        // Unlike the other setters, this marks dirty even when the values are unchanged.
        this.rect.set(rect);
        super.markDirty();
    }

}
