/*
 * A float x, y point that also records the wall-clock time, in milliseconds, when it was
 * constructed.
 */
package app.textedit;

import stroke.FloatPoint;

public final class TimestampedPoint extends FloatPoint {

    public final long createdAt = System.currentTimeMillis();

    public TimestampedPoint(float x, float y) {
        super(x, y);
    }
}
