/*
 * Adjusts a draw annotation's stroke width by a requested factor, then rebuilds the bounds from
 * the points, shifts the points so they stay relative to the new top-left corner, and repacks them
 * into the stored point data. The factor actually applied after clamping is returned to the
 * caller.
 */
package annotation;

import android.graphics.RectF;

import app.core.CommonUtils;

import imf.primitive.FloatPrimitive;
import imf.primitive.RectTransformPrimitive;

import java.util.ArrayList;
import java.util.function.Function;

import stroke.FloatPoint;
import stroke.SimpleStroke;

/**
 * Scales the stroke width of a draw annotation by the given factor, kept within the
 * annotation's width limits, and refits its bounds.
 */
public final class DrawScaler implements Function
{
    public final DrawAnnotation target;

    public DrawScaler(DrawAnnotation target) { this.target = target; }

    @Override
    public final Object apply(Object param)
    {
        float lineScale = (float) param;
        FloatPrimitive strokeWidth = target.strokeWidth;
        float appliedScale = strokeWidth.value;
        float wMin = target.getMinStrokeWidth();
        // The width limits become scale limits: with width 2, max 18 and min 0.2 the factor is
        // clamped to 0.1..9, so a request of 12 becomes 9 and the width ends at 18.
        float maxScale = target.getMaxStrokeWidth() / appliedScale;
        float minScale = wMin / appliedScale;
        lineScale = CommonUtils.clamp(lineScale, minScale, maxScale);
        strokeWidth.value *= lineScale;
        strokeWidth.markDirty();

        // Fit the bounds to the points grown by the new stroke width
        RectTransformPrimitive rectPrim = target.transform;
        float oldX = rectPrim.getLeft();
        float oldY = rectPrim.getTop();
        SimpleStroke stroke = target.points;
        ArrayList<FloatPoint> points = stroke.points;
        RectF newSize = new RectF();
        if (!points.isEmpty())
        {
            FloatPoint start = points.get(0);
            newSize.set(start.x, start.y, start.x, start.y);
            for (FloatPoint point : points)
            {
                newSize.union(point.x, point.y);
            }
        }
        // The bounds grow by the full new width on every side; with no points the rect stays empty
        // at the origin before growing.
        float sizeExpansion = -strokeWidth.value;
        newSize.inset(sizeExpansion, sizeExpansion);
        // Points are relative to the bounds, so adding the old top-left corner brings the rect
        // back to page coordinates.
        newSize.offset(oldX, oldY);
        rectPrim.setRect(newSize);
        // Apply offset relative to new rectPrim
        float newX = rectPrim.getLeft();
        float newY = rectPrim.getTop();
        // Example: points spanning (0,0) to (10,4) with width 3 and old corner (100,50) give a
        // rect starting at (97,47), so the points shift by (3,3) and keep their page position.
        float deltaX = oldX - newX;
        float deltaY = oldY - newY;
        stroke.translate(deltaX, deltaY);

        // Needs pointData, which is only set when the stroke is restored or finished.
        target.pointData.setBytes(target.packPoints());
        target.notifyResized();
        return lineScale;
    }
}
