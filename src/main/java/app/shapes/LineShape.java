/*
 * Stores one extra character field that chooses which diagonal of the bounds the line follows, and
 * draws that diagonal inset by the stroke width. A new line starts as a 2×2 box around the given
 * point with order 0. A loaded line reads the order as the field after the inherited ones.
 */
package app.shapes;

import app.core.AppLog;

import android.graphics.RectF;

import app.path.PathWriter;

import app.document.ImfObject;

import imf.file.CopyContext;
import imf.file.ImfFile2;
import imf.primitive.CharPrimitive;
import imf.primitive.Primitive;

/**
 * A straight line across the diagonal of its bounds.
 */
public final class LineShape extends Shape {

    public final CharPrimitive order;

    public LineShape(ImfFile2 source, float x, float y) {
        super(source, 1, new RectF(x - 1, y - 1, x + 1, y + 1));

        // The order picks which diagonal of the bounds the line follows.
        CharPrimitive orderField = new CharPrimitive(source, '\0');
        addField(orderField);
        order = orderField;
    }

    public LineShape(ImfFile2 source, long offset, Primitive[] fields) {
        super(source, offset, fields);
        order = (CharPrimitive) nextField();
    }

    @Override
    public final void drawGeometry(PathWriter path) {
        final RectF scaledBounds = getScaledBounds();
        final float lineWidth = strokeWidth.value;
        float topLeftY, bottomRightY;

        // Order 0 runs from bottom-left to top-right, and order 1 runs from top-left to
        // bottom-right. For example, bounds 0..100 with width 4 give order 0 a move to (4, 96) and
        // a line to (96, 4). Any other value logs an error and adds nothing to the path.
        if (order.character == 0) {
            topLeftY = scaledBounds.bottom - lineWidth;
            bottomRightY = scaledBounds.top + lineWidth;
        } else if (order.character == 1) {
            topLeftY = scaledBounds.top + lineWidth;
            bottomRightY = scaledBounds.bottom - lineWidth;
        } else {
            AppLog.logError("Invalid order assigned to ImfLine. Failed to draw.");
            return;
        }

        float topLeftX = scaledBounds.left + lineWidth;
        float bottomRightX = scaledBounds.right - lineWidth;
        path.moveTo(topLeftX, topLeftY);
        path.lineTo(bottomRightX, bottomRightY);
    }

    @Override
    public final ImfObject createCopy(CopyContext context) {
        return new LineShape(context.file, -1L, copyFields(context));
    }

    @Override
    public final String getTypeName() {
        return "Line";
    }
}
