/*
 * Draws an ellipse that fills the scaled bounds, while fill and stroke are handled by FilledShape
 * and Shape. It adds no fields of its own, so it passes zero extra children, and a copy is rebuilt
 * from the copied fields.
 */
package app.shapes;

import android.graphics.RectF;

import app.path.PathWriter;

import app.document.ImfObject;

import imf.file.CopyContext;
import imf.file.ImfFile2;
import imf.primitive.Primitive;

/**
 * An oval/ellipse shape.
 */
public final class OvalShape extends FilledShape {

    public OvalShape(ImfFile2 source, RectF bounds) {
        super(source, 0, bounds);
    }

    public OvalShape(ImfFile2 source, long offset, Primitive[] fields) {
        super(source, offset, fields);
    }

    @Override
    public final void drawGeometry(PathWriter path) {
        final RectF scaledBounds = getScaledBounds();
        // Ensure shape fits within stroke.
        final float halfStrokeWidth = strokeWidth.value / 2;
        // Insetting by half the stroke keeps the stroke's outer edge on the bounds. For example,
        // width 4 shrinks 0..100 to 2..98.
        scaledBounds.inset(halfStrokeWidth, halfStrokeWidth);
        path.addOval(scaledBounds.left, scaledBounds.top, scaledBounds.right, scaledBounds.bottom);
    }

    @Override
    public final ImfObject createCopy(CopyContext context) {
        return new OvalShape(context.file, -1L, copyFields(context));
    }

    @Override
    public final String getTypeName() {
        return "Oval";
    }
}
