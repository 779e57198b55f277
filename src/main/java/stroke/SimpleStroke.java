/*
 * A smooth stroke whose points are plain FloatPoints, built straight from the given coordinates.
 */
package stroke;

/** A basic stroke implementation. */
public final class SimpleStroke extends SmoothStroke<FloatPoint> {
    @Override
    public FloatPoint createPoint(float x, float y) {
        return new FloatPoint(x, y);
    }
}
