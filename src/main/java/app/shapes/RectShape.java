/*
 * Draws a rectangle with optionally rounded corners inside the shape's base size, inset by half
 * the stroke width. The corner radius is an extra float field that defaults to 0. The creating
 * constructor calls setBounds after adding that field, which orders the box's edges and grows it
 * by half the stroke width before handing it to the transform.
 */
package app.shapes;

import android.graphics.RectF;

import app.path.PathWriter;

import app.document.ImfObject;

import imf.file.CopyContext;
import imf.file.ImfFile2;
import imf.primitive.FloatPrimitive;
import imf.primitive.Primitive;

/**
 * A rectangle with optionally rounded corners.
 */
public final class RectShape extends FilledShape {

    public final FloatPrimitive cornerRadius;

    public RectShape(ImfFile2 source, RectF bounds) {
        super(source, 1, bounds);

        FloatPrimitive cornerRadiusField = new FloatPrimitive(source, 0.0f);
        addField(cornerRadiusField);
        cornerRadius = cornerRadiusField;

        setBounds(bounds);
    }

    public RectShape(ImfFile2 source, long offset, Primitive[] fields) {
        super(source, offset, fields);
        cornerRadius = (FloatPrimitive) nextField();
    }

    @Override
    public final void drawGeometry(PathWriter path) {
        float cornerKappa = cornerRadius.value;
        // Ensure radius is never greater than half of the rect's smaller side.
        cornerKappa = Math.min(cornerKappa, Math.min(transform.transform.getWidth(), transform.transform.getHeight()) / 2);

        // Ensure rect fits within stroke.
        final float halfStrokeWidth = strokeWidth.value / 2;
        // The shared bounds field is overwritten on every draw and used as scratch space, in base
        // coordinates starting at 0 rather than at the transform's position.
        final RectF bounds = this.bounds;
        bounds.left = halfStrokeWidth;
        bounds.top = halfStrokeWidth;
        bounds.right = getBaseWidth() - halfStrokeWidth;
        bounds.bottom = getBaseHeight() - halfStrokeWidth;

        // The outline starts on the left edge above the bottom corner and runs up, right, down and
        // back along the bottom. Each corner is a quadratic curve that uses the sharp corner as
        // its control point, and with radius 0 the curves collapse to points.
        path.moveTo(bounds.left, bounds.bottom - cornerKappa);
        path.lineTo(bounds.left, bounds.top + cornerKappa);
        path.quadTo(bounds.left, bounds.top, bounds.left + cornerKappa, bounds.top);

        path.lineTo(bounds.right - cornerKappa, bounds.top);
        path.quadTo(bounds.right, bounds.top, bounds.right, bounds.top + cornerKappa);

        path.lineTo(bounds.right, bounds.bottom - cornerKappa);
        path.quadTo(bounds.right, bounds.bottom, bounds.right - cornerKappa, bounds.bottom);

        path.lineTo(bounds.left + cornerKappa, bounds.bottom);
        path.quadTo(bounds.left, bounds.bottom, bounds.left, bounds.bottom - cornerKappa);
    }

    @Override
    public final ImfObject createCopy(CopyContext context) {
        return new RectShape(context.file, -1L, copyFields(context));
    }

    @Override
    public final String getTypeName() {
        return "Rect";
    }
}
