/*
 * Holds the points in a public ArrayList. Subclasses decide how each new point is built through
 * createPoint, which addPoint calls for every added coordinate pair.
 */
package stroke;

import java.util.ArrayList;
import java.util.Iterator;

/** Common functionality shared by {@link PointSequence}s. */
public abstract class PointStroke<Point extends FloatPoint> implements PointSequence<Point>, Iterable<Point> {
    public final ArrayList<Point> points;

    public PointStroke() {
        this.points = new ArrayList<>();
    }

    @Override
    public final Point get(int index) {
        // Returns a copy, so the stored point stays unchanged.
        return (Point) this.points.get(index).clone();
    }

    public abstract Point createPoint(float x, float y);

    @Override
    public final void addPoint(float x, float y) {
        this.points.add(createPoint(x, y));
    }

    @Override
    public final int size() {
        return this.points.size();
    }

    @Override
    public final Iterator<Point> iterator() {
        // Unlike get, iteration yields the stored points themselves, so changes made through the
        // iterator alter the stroke.
        return this.points.iterator();
    }
}
