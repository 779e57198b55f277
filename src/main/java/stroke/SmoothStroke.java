/*
 * Writes the points to a PathWriter as one stroked path. The curves are quadratic: each uses an
 * input point as its control point and ends at the midpoint between that point and the next.
 */
package stroke;

import app.path.PathWriter;

public abstract class SmoothStroke<Point extends FloatPoint> extends PointStroke<Point> {
    @Override
    public void writeTo(PathWriter writer) {
        var points = this.points;
        int size = points.size();
        if (size < 1) return;
        var point0 = points.get(0);
        writer.moveTo(point0.x, point0.y);
        // The zero-length line gives a single-point stroke a segment to stroke.
        writer.lineTo(point0.x, point0.y);
        if (size == 1) {
            writer.stroke();
            return;
        }
        // The -1 sentinel means the first curve is skipped only if the next point lies within 0.1
        // of (-1, -1).
        float _x0 = -1.0f;
        float _y0 = -1.0f;
        for (int i = 0, i1 = size - 1; i < i1; ++i) {
            var point10 = points.get(i);
            var point11 = points.get(i + 1);
            float x1 = point11.x;
            float y1 = point11.y;
            // Skip points that nearly repeat the last one used.
            if (Math.abs(x1 - _x0) < 0.1f && Math.abs(y1 - _y0) < 0.1f) continue;
            float cx = point10.x;
            float cy = point10.y;
            writer.quadTo(cx, cy, (x1 + cx) * 0.5f, (y1 + cy) * 0.5f);
            _x0 = x1;
            _y0 = y1;
        }
        var point1 = points.get(size - 1);
        // The curves stop at midpoints, so a final straight line is needed to reach the last
        // point.
        writer.lineTo(point1.x, point1.y);
        writer.stroke();
    }
}
