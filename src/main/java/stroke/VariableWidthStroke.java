/*
 * Draws a stroke of width-carrying control points as filled shapes. It starts with a circle at the
 * first point. Then each consecutive pair of points gets its own closed outline, built from the
 * join values that computeJoinCurve gives for that pair and its neighbors: plain lines for a
 * two-point stroke, quadratic curves at the first and last segments, and cubic curves in between.
 * Last, it adds a circle at every point. The points can also be written to a ByteBuffer as x, y
 * and width, and read back by the ByteBuffer constructor, which then recomputes each interior
 * point's handles.
 */
package stroke;

import static app.path.CurveMath.RIGHT_ANGLE_RAD;
import static app.path.CurveMath.computeJoinCurve;
import static app.path.CurveMath.pointAtArcRatio;

import android.graphics.RectF;

import app.path.CurveMath.ControlPoint;
import app.path.PathWriter;

import java.nio.ByteBuffer;

public final class VariableWidthStroke extends PointStroke<ControlPoint> {
    /**
     * This tension goes to pointAtArcRatio each time handles are computed. Both constructors set
     * it to 0.4.
     */
    public final float tension;

    public VariableWidthStroke() {
        this.tension = 0.4f;
    }

    /**
     * An empty rect first collapses to the point, then grows by width / 1.5 on each side. Example:
     * empty bounds, point (10, 20), width 3 → offset 2 → bounds left 8, top 18, right 12, bottom
     * 22.
     */
    public static void expandBounds(RectF bounds, float x, float y, float width) {
        if (bounds.isEmpty()) bounds.set(x, y, x, y);
        float offset = width / 1.5f;
        if (x - offset < bounds.left) bounds.left = x - offset;
        if (x + offset > bounds.right) bounds.right = x + offset;
        if (y - offset < bounds.top) bounds.top = y - offset;
        if (y + offset > bounds.bottom) bounds.bottom = y + offset;
    }

    /**
     * Grows the bounds to cover the point and both of its handles, each padded by the point's own
     * width.
     */
    public static void expandBoundsByPoint(RectF bounds, ControlPoint point) {
        expandBounds(bounds, point.x, point.y, point.width);
        expandBounds(bounds, point.handleInX, point.handleInY, point.width);
        expandBounds(bounds, point.handleOutX, point.handleOutY, point.width);
    }

    @Override
    public void writeTo(PathWriter destination) {
        // A single scratch array serves every computeJoinCurve and pointAtArcRatio call. Each call
        // overwrites it, so results are copied into locals at once.
        float[] out = new float[8];

        var points = this.points;
        float tension = this.tension;
        float rightAngleRad = RIGHT_ANGLE_RAD;
        int size = points.size();

        // First point, which is itself a circular path.
        {
            // Needs at least one point: an empty stroke throws IndexOutOfBoundsException here.
            var firstPoint = points.get(0);
            // The radius is half the width, so a point's width acts as the circle's diameter.
            destination.addCircle(firstPoint.x, firstPoint.y, firstPoint.width * 0.5f);
            destination.endPath();
        }
        if (size == 1) return;

        // Generate intermediate shapes, adding more points to connect to other points as we progress.
        for (int i = 0, iEnd = size - 1; i < iEnd; i++) {
            var prev = points.get(i);
            var curr = points.get(i + 1);
            // The eight floats are read as four x,y pairs. The names below are the ones the
            // drawing code uses.
            computeJoinCurve(prev, curr, out);
            float avg_curr_start_x = out[0];
            float avg_curr_start_y = out[1];
            float avg_prev_end_x = out[2];
            float avg_prev_end_y = out[3];
            float main_curr_x = out[4];
            float main_curr_y = out[5];
            float main_prev_x = out[6];
            float main_prev_y = out[7];

            // Each segment is its own closed subpath: moveTo here, an outline, a line back to this
            // start point, then endPath.
            destination.moveTo(avg_curr_start_x, avg_curr_start_y);
            // This test must come before the i == 0 and i == size - 2 tests. With two points, i =
            // 0 is both the first and the last segment, and those branches would read points i + 2
            // or i - 1, which do not exist.
            if (size == 2) {
                // Draw stroke as a line.
                destination.lineTo(main_curr_x, main_curr_y); // Jump to main_curr (avg_curr_end),
                destination.lineTo(main_prev_x, main_prev_y); // Then to main_prev (main_curr_start),
                destination.lineTo(avg_prev_end_x, avg_prev_end_y); // Then to avg_prev_end.
            } else if (i == 0) {
                // The start of the stroke. Draw sort of as a triangle with a rounded, quadratic-Bezier end.
                var next_prev = points.get(i + 2);
                // The first segment has no previous neighbor, so only the join toward the next
                // point (out[4..7]) is needed.
                computeJoinCurve(curr, next_prev, out);
                float avg_next_start_x = out[4];
                float avg_next_start_y = out[5];
                float main_next_x = out[6];
                float main_next_y = out[7];

                // Reusing out is fine at this point, because every join value needed has already
                // been copied to a local.
                var handles = out; // Used in-place here for quadratic handle positions.
                // For the first segment, the first handle pair, handles[0..1], is used as each
                // quadratic control point.
                pointAtArcRatio(avg_curr_start_x, avg_curr_start_y, main_curr_x, main_curr_y, avg_next_start_x, avg_next_start_y, tension, handles);
                float to_quad_avg_curr_start_x = handles[0];
                float to_quad_avg_curr_start_y = handles[1];
                pointAtArcRatio(avg_prev_end_x, avg_prev_end_y, main_prev_x, main_prev_y, main_next_x, main_next_y, tension, handles);
                float to_quad_avg_prev_end_x = handles[0];
                float to_quad_avg_prev_end_y = handles[1];

                // Finally add points.
                destination.quadTo(to_quad_avg_curr_start_x, to_quad_avg_curr_start_y, main_curr_x, main_curr_y); // Left side, query at quad_avg_curr_start.
                destination.lineTo(main_prev_x, main_prev_y); // Jump to main_prev (main_curr_start).
                destination.quadTo(to_quad_avg_prev_end_x, to_quad_avg_prev_end_y, avg_prev_end_x, avg_prev_end_y); // Right side, query at quad_avg_prev_end.
            } else if (i == size - 2) {
                // The end of the stroke. Similar to the start, but different handle arrangement.
                var prev_prev = points.get(i - 1);
                // The last segment has no next neighbor, so it uses only the join with the point
                // before (out[0..3]).
                computeJoinCurve(prev_prev, prev, out);
                float avg_prev_start_x = out[0];
                float avg_prev_start_y = out[1];
                float avg_prev_prev_end_x = out[2];
                float avg_prev_prev_end_y = out[3];

                var handles = out;
                pointAtArcRatio(avg_prev_start_x, avg_prev_start_y, avg_curr_start_x, avg_curr_start_y, main_curr_x, main_curr_y, tension, handles);
                // For the last segment, the second handle pair, handles[2..3], is used instead.
                float to_quad_avg_curr_start_x = handles[2];
                float to_quad_avg_curr_start_y = handles[3];
                pointAtArcRatio(avg_prev_prev_end_x, avg_prev_prev_end_y, avg_prev_end_x, avg_prev_end_y, main_prev_x, main_prev_y, tension, handles);
                float to_quad_avg_prev_end_x = handles[2];
                float to_quad_avg_prev_end_y = handles[3];

                // Add points.
                destination.quadTo(to_quad_avg_curr_start_x, to_quad_avg_curr_start_y, main_curr_x, main_curr_y); // Left side, query at quad_avg_curr_start.
                destination.lineTo(main_prev_x, main_prev_y); // Jump to main_prev (main_curr_start).
                destination.quadTo(to_quad_avg_prev_end_x, to_quad_avg_prev_end_y, avg_prev_end_x, avg_prev_end_y); // Right side, query at quad_avg_prev_end.
            } else {
                // Normal middle portion of a stroke.
                var prev_prev = points.get(i - 1);
                var next_prev = points.get(i + 2);
                // Middle segments need both neighboring joins. Example: with 5 points, i = 0 is
                // the start, i = 1 and 2 take this branch, and i = 3 is the end. A 3-point stroke
                // never reaches here.
                computeJoinCurve(prev_prev, prev, out);
                float avg_prev_start_x = out[0];
                float avg_prev_start_y = out[1];
                float avg_prev_prev_end_x = out[2];
                float avg_prev_prev_end_y = out[3];
                computeJoinCurve(curr, next_prev, out);
                float avg_next_start_x = out[4];
                float avg_next_start_y = out[5];
                float main_next_x = out[6];
                float main_next_y = out[7];

                var handles = out;
                // The two calls over the previous join give the first cubic handles
                // (handles[2..3]). The two calls over the next join give the second cubic handles
                // (handles[0..1]).
                pointAtArcRatio(avg_prev_start_x, avg_prev_start_y, avg_curr_start_x, avg_curr_start_y, main_curr_x, main_curr_y, tension, handles);
                float into_cubic_avg_curr_start_x = handles[2];
                float into_cubic_avg_curr_start_y = handles[3];
                pointAtArcRatio(avg_prev_prev_end_x, avg_prev_prev_end_y, avg_prev_end_x, avg_prev_end_y, main_prev_x, main_prev_y, tension, handles);
                float into_cubic_avg_prev_end_x = handles[2];
                float into_cubic_avg_prev_end_y = handles[3];
                pointAtArcRatio(avg_curr_start_x, avg_curr_start_y, main_curr_x, main_curr_y, avg_next_start_x, avg_next_start_y, tension, handles);
                float outof_cubic_avg_curr_start_x = handles[0];
                float outof_cubic_avg_curr_start_y = handles[1];
                pointAtArcRatio(avg_prev_end_x, avg_prev_end_y, main_prev_x, main_prev_y, main_next_x, main_next_y, tension, handles);
                float outof_cubic_avg_prev_end_x = handles[0];
                float outof_cubic_avg_prev_end_y = handles[1];

                // Add points.
                destination.cubicTo(into_cubic_avg_curr_start_x, into_cubic_avg_curr_start_y, outof_cubic_avg_curr_start_x, outof_cubic_avg_curr_start_y, main_curr_x, main_curr_y); // Left side, query at cubic_avg_curr_start.
                destination.lineTo(main_prev_x, main_prev_y); // Jump to main_prev (main_curr_start).
                // The right side runs backward, so its handle order is the reverse of the left
                // side's.
                destination.cubicTo(outof_cubic_avg_prev_end_x, outof_cubic_avg_prev_end_y, into_cubic_avg_prev_end_x, into_cubic_avg_prev_end_y, avg_prev_end_x, avg_prev_end_y); // Right side, query at cubic_avg_prev_end.
            }
            destination.lineTo(avg_curr_start_x, avg_curr_start_y); // Jump to avg_curr_start, ready to start the next polygon.
            // Ending each segment's subpath here keeps it separate from the next one.
            destination.endPath();
        }

        // For completeness, add rough circular points for each point.
        for (var point : points) {
            // These circles cover every joint between segments, sized the same way as the first
            // circle.
            destination.addCircle(point.x, point.y, point.width * 0.5f);
            destination.endPath();
        }
    }

    @Override
    public ControlPoint createPoint(float x, float y) {
        var points = this.points;
        // A new point takes the width of the last point, or 0 for the first. For example, adding
        // after a point of width 4 gives width 4.
        float width = points.isEmpty() ? 0.0f : points.get(points.size() - 1).width;
        return new ControlPoint(x, y, width);
    }

    /** Writes the x, y and width of every stroke point to a destination buffer. */
    public final void writeTo(ByteBuffer destination) {
        // Each point takes 12 bytes in the order x, y, width, written with relative puts from the
        // buffer's position. Handles are not written; the ByteBuffer constructor rebuilds them.
        for (var point : this.points) {
            destination.putFloat(point.x);
            destination.putFloat(point.y);
            destination.putFloat(point.width);
        }
    }

    public void updateControls(int pointIndex) {
        var points = this.points;
        // Only interior points are updated (1 to size - 2), since each needs both neighbors. For 4
        // points, only indices 1 and 2 change.
        if (pointIndex < 1 || pointIndex >= points.size() - 1) return;
        var prev = points.get(pointIndex - 1);
        var curr = points.get(pointIndex);
        var next = points.get(pointIndex + 1);

        // Recompute the handles on either side of the current point from its two neighboring points.
        float[] controls = new float[4];
        // pointAtArcRatio fills four floats: [0..1] become the in handle and [2..3] the out
        // handle.
        pointAtArcRatio(
            prev.x, prev.y,
            curr.x, curr.y,
            next.x, next.y,
            this.tension,
            controls
        );
        curr.handleInX = controls[0];
        curr.handleInY = controls[1];
        curr.handleOutX = controls[2];
        curr.handleOutY = controls[3];
    }

    /** Variable-width stroke loaded from a {@link ByteBuffer}. */
    public VariableWidthStroke(ByteBuffer source) {
        this.tension = 0.4f;
        // The count comes from the whole backing array, not from the remaining bytes, so the
        // buffer must be array-backed. Integer division drops a partial record: 40 bytes gives 3
        // points.
        int pointCount = source.array().length / (3 * Float.BYTES); // Three floats per point.
        for (int i = 0; i < pointCount; i++) {
            // Relative reads start at the buffer's current position, in the same x, y, width order
            // that writeTo(ByteBuffer) uses.
            float x = source.getFloat();
            float y = source.getFloat();
            float width = source.getFloat();
            points.add(new ControlPoint(x, y, width));
        }
        // Handles are computed only after every point is loaded, because each one needs its next
        // neighbor. The end indices visited here are skipped by updateControls.
        for (int i = 0, iEnd = size() - 1; i <= iEnd; ++i)
            updateControls(i);
    }
}
