package annotation;

import android.graphics.RectF;

import app.core.CommonUtils;

import app.path.CurveMath.ControlPoint;

import imf.primitive.RectTransformPrimitive;

import stroke.VariableWidthStroke;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.function.Function;

/**
 * Scales the point widths of a path annotation by the given factor and refits its bounds
 *
 * @see #apply(Object)
 */
public final class StrokeWidthFunction implements Function
{
    public final PathAnnotation owner;

    public StrokeWidthFunction(PathAnnotation owner) {
        this.owner = owner;
    }

    @Override
    public final Object apply(Object param)
    {
        // param must be a Float factor; the applied factor is returned after clamping.
        float lineScale = (float) param;
        VariableWidthStroke points = owner.points;
        ArrayList<ControlPoint> temp = points.points;
        float greatestWidth = -1;
        for (ControlPoint p : points)
        {
            greatestWidth = Math.max(p.width, greatestWidth);
        }
        // Keep the widest point within these limits
        final float MAX_RADIUS = 18;
        final float MIN_RADIUS = 0.2f;
        // Limits apply to the widest point. Example: widest 6 allows factors 0.033 to 3, so a
        // request of 5 becomes 3 and the widest point becomes 18.
        lineScale = CommonUtils.clamp(lineScale,
                MIN_RADIUS / greatestWidth,
                MAX_RADIUS / greatestWidth);
        for (ControlPoint p : points)
        {
            p.width *= lineScale;
        }

        // Stored once with the scaled widths; stored again below after the points are moved.
        ByteBuffer buf = ByteBuffer.allocate(12 * points.size());
        points.writeTo(buf);
        owner.pointData.setBytes(buf.array());

        // Fit the bounds to the scaled points
        RectTransformPrimitive rect = owner.transform;
        float offX = rect.getLeft();
        float offY = rect.getTop();
        RectF newRect = new RectF();
        for (ControlPoint p : temp)
        {
            VariableWidthStroke.expandBoundsByPoint(newRect, p);
        }
        // Points are relative to the bounds, so the new box is moved back into page coordinates.
        newRect.offset(offX, offY);
        rect.setRect(newRect);
        // Must translate the new points relative to the new rect after it is set
        points.translate(offX - rect.getLeft(), offY - rect.getTop());

        // Stores the translated points, so the saved data matches the new bounds.
        buf = ByteBuffer.allocate(12 * points.size());
        points.writeTo(buf);
        owner.pointData.setBytes(buf.array());
        owner.notifyResized();
        return lineScale;
    }
}
