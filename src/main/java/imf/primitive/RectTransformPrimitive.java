/*
 * Stores a Bounds as seven floats: the rectangle's left, top, right and bottom, then rotation,
 * scaleX and scaleY, 28 bytes in all, matching its size table entry. The constructor and setter
 * that take a RectF change only the rectangle; rotation and scale keep whatever values the Bounds
 * already holds.
 */
package imf.primitive;

import android.graphics.RectF;

import androidx.annotation.NonNull;

import app.core.Bounds;
import imf.file.CopyContext;
import imf.file.ImfFile;
import imf.file.ImfFile2;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class RectTransformPrimitive extends Primitive {
    /**
     * The field is final and is changed in place, so any reference to it stays current.
     */
    public final Bounds transform = new Bounds();

    public RectTransformPrimitive(ImfFile2 file) {
        super(file);
    }

    @Override
    public char getTypeCode() {
        return TYPE_DOC_RECT;
    }

    @Override
    public Primitive copy(CopyContext context) {
        RectTransformPrimitive copy = new RectTransformPrimitive(context.file);
        // Copies the current transform into a fresh primitive with no file position.
        copy.transform.set(transform);
        return copy;
    }

    @Override
    public byte[] toBytes() {
        ByteBuffer data = ByteBuffer.allocate(7 * Float.BYTES);
        data.putFloat(transform.rect.left);
        data.putFloat(transform.rect.top);
        data.putFloat(transform.rect.right);
        data.putFloat(transform.rect.bottom);
        data.putFloat(transform.rotation);
        data.putFloat(transform.scaleX);
        data.putFloat(transform.scaleY);
        return data.array();
    }

    public RectTransformPrimitive(ImfFile file, long filePos,
                                  byte[] data, int offset, int size) {
        super(file, filePos, size);
        ByteBuffer rectBytes = ByteBuffer.wrap(data);
        ((Buffer) rectBytes).position(offset);
        // The read order must match the write order in toBytes.
        final float l = rectBytes.getFloat();
        final float t = rectBytes.getFloat();
        final float r = rectBytes.getFloat();
        final float b = rectBytes.getFloat();
        final float rot = rectBytes.getFloat();
        final float scaleX = rectBytes.getFloat();
        final float scaleY = rectBytes.getFloat();
        transform.rect.set(l, t, r, b);
        transform.rotation = rot;
        transform.scaleX = scaleX;
        transform.scaleY = scaleY;
    }

    public RectTransformPrimitive(ImfFile2 file, RectF rect) {
        super(file);
        this.transform.rect.set(rect.left, rect.top, rect.right, rect.bottom);
    }

    public void setRect(@NonNull RectF rect) {
        // An equal rectangle returns early without marking dirty; rotation and scale are never
        // touched here.
        if (transform.rect.equals(rect)) {
            return;
        }
        this.transform.rect.set(rect.left, rect.top, rect.right, rect.bottom);
        markDirty();
    }

    public float getLeft() {
        return transform.rect.left;
    }

    public float getTop() {
        return transform.rect.top;
    }

    /**
     * Returns what Bounds.getRotatedBounds computes, not the stored rectangle that getLeft and
     * getTop read.
     */
    public RectF getRect() {
        return transform.getRotatedBounds();
    }
}
