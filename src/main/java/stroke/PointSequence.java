/*
 * An ordered, iterable point list that can also act as a path source. Its default methods shift
 * every point in place and copy the points, in index order, into an ML Kit ink stroke.
 */
package stroke;

import app.path.PathSource;

import com.google.mlkit.vision.digitalink.Ink;

/** Some geometric entity which can be described as a sequence of points. */
public interface PointSequence<Point extends FloatPoint> extends PathSource, Iterable<Point> {
    int size();
    Point get(int index);
    void addPoint(float x, float y);

    default void translate(float dx, float dy) {
        // This loop works through the iterator, not get, because get may return copies
        // (PointStroke's does), and moving a copy would leave the stroke unchanged.
        for (Point point : this)
            point.translate(dx, dy);
    }

    default Ink.Stroke toInkStroke() {
        var builder = Ink.Stroke.builder();
        for (int size = size(), i = 0; i < size; ++i) {
            var point = get(i);
            builder.addPoint(Ink.Point.create(point.x, point.y));
        }
        return builder.build();
    }
}
