package app.path;

import stroke.FloatPoint;

/**
 * Static helpers for stroke geometry. Results go into a caller-supplied float array so the helpers
 * return nothing and allocate no result objects.
 */
public final class CurveMath {

	/**
	 * Angle used for calculating perpendicular points.
	 */
	public static final float RIGHT_ANGLE_RAD = (float) Math.toRadians(90);

	/**
	 * Computes the two bezier handles of the middle point of three consecutive points. The handles
	 * lie on a line parallel to the line from the first to the third point, and the handle length
	 * is split in proportion to the lengths of the two adjacent segments.
	 *
	 * @param px1        x position of the previous point.
	 * @param py1        y position of the previous point.
	 * @param px2        x position of the middle point.
	 * @param py2        y position of the middle point.
	 * @param px3        x position of the next point.
	 * @param py3        y position of the next point.
	 * @param smoothing  scale of the handles.
	 * @param components array receiving the handle towards the previous point at indices 0-1 and
	 *                   the handle towards the next point at indices 2-3.
	 */
	public static void pointAtArcRatio(
			final float px1,
			final float py1,
			final float px2,
			final float py2,
			final float px3,
			final float py3,
			final float smoothing,
			float[] components) {

		// d1 and d2 are the lengths of the segments before and after the middle point. If all
		// three points coincide, d1 + d2 is zero and the outputs become NaN.
		double d1 = Math.sqrt(
				Math.pow(px2 - px1, 2.0)
						+ Math.pow(py2 - py1, 2.0));
		double d2 = Math.sqrt(
				Math.pow(px3 - px2, 2.0)
						+ Math.pow(py3 - py2, 2.0));
		// The handle vector is the full, unnormalised vector from the third point to the first,
		// scaled by fractions of smoothing. Example: points (0,0), (3,0), (4,0) with smoothing 0.5
		// give d1 3, d2 1, fractions 0.375 and 0.125, so the handles land at x 1.5 and 3.5.
		float distanceAlong = (float) (smoothing * d1 / (d1 + d2));
		float ratioComponent = smoothing - distanceAlong;
		float dx = px1 - px3;
		float dy = py1 - py3;
		components[0] = distanceAlong * dx + px2;
		components[1] = distanceAlong * dy + py2;
		components[2] = px2 - dx * ratioComponent;
		components[3] = py2 - ratioComponent * dy;
	}

	/**
	 * Computes the two points at the given radius from a centre point that lie perpendicular to the
	 * direction from the centre towards a second point, one on each side.
	 *
	 * @param centerX    x position of the centre point.
	 * @param centerY    y position of the centre point.
	 * @param towardX    x position of the point giving the direction.
	 * @param towardY    y position of the point giving the direction.
	 * @param radius     distance of the resulting points from the centre.
	 * @param components array receiving the first point at indices 0-1 and the second at 2-3.
	 */
	public static void perpendicularOffsets(
			final float centerX,
			final float centerY,
			final float towardX,
			final float towardY,
			final float radius,
			final float[] components) {

		// If the two points coincide, mag is zero and all four outputs become NaN.
		double dx = towardX - centerX;
		double dy = towardY - centerY;
		double mag = Math.sqrt(dy * dy + dx * dx);
		dx /= mag;
		dy /= mag;
		dx *= radius;
		dy *= radius;
		// The point is rotated by -90 and then +90 degrees. Example: centre (0,0), toward (10,0),
		// radius 2 gives about (0,-2) first and (0,2) second. They are not exact, because the
		// float angle's cosine is not exactly zero.
		double rotation = RIGHT_ANGLE_RAD;
		double cosAngle = Math.cos(-rotation);
		double sinAngle = Math.sin(-rotation);
		components[0] = (float) (dx * cosAngle - dy * sinAngle + centerX);
		components[1] = (float) (dx * sinAngle + dy * cosAngle + centerY);
		cosAngle = Math.cos(rotation);
		sinAngle = Math.sin(rotation);
		components[2] = (float) (dx * cosAngle - dy * sinAngle + centerX);
		components[3] = (float) (dx * sinAngle + dy * cosAngle + centerY);
	}

	/**
	 * Computes the outline corners of a stroke segment between two control points. At each end the
	 * points are offset by half of that point's width, perpendicular to the curve near the end.
	 *
	 * @param p1         first point.
	 * @param p2         second point.
	 * @param components array of eight values to be populated with the resulting corner points.
	 */
	public static void computeJoinCurve(
			final ControlPoint p1,
			final ControlPoint p2,
			final float[] components) {

		// The curve is sampled just inside both ends rather than at 0 and 1. At the exact ends the
		// sampled point equals the endpoint, which would give perpendicularOffsets a zero
		// direction.
		float[] buffer = new float[4];
		evaluateCubicPoint(p1, p2, 0.001f, buffer);
		float point1X = buffer[0];
		float point1Y = buffer[1];
		evaluateCubicPoint(p1, p2, 0.999f, buffer);
		float point2X = buffer[0];
		float point2Y = buffer[1];
		// Half the width is used on each side, so the two offsets at an end are a full width
		// apart.
		perpendicularOffsets(
				p1.x, p1.y, point1X, point1Y, p1.width / 2f, buffer);
		float plx1 = buffer[0];
		float ply1 = buffer[1];
		float prx1 = buffer[2];
		float pry1 = buffer[3];
		// At p2 the direction points back along the curve, so its first and second offsets fall on
		// opposite sides from those at p1. As stored, indices 0-1 and 4-5 share one side of the
		// segment, and 2-3 and 6-7 share the other. components needs at least eight slots.
		perpendicularOffsets(
				p2.x, p2.y, point2X, point2Y, p2.width / 2f, buffer);
		float prx2 = buffer[2];
		float pry2 = buffer[3];
		float plx2 = buffer[0];
		float ply2 = buffer[1];
		components[0] = plx1;
		components[1] = ply1;
		components[2] = prx1;
		components[3] = pry1;
		components[4] = prx2;
		components[5] = pry2;
		components[6] = plx2;
		components[7] = ply2;
	}

	/**
	 * Evaluates a point on the segment between two control points at a normalised distance. Uses a
	 * straight line, a quadratic or a cubic curve depending on which handles are present.
	 *
	 * @param p1         first point.
	 * @param p2         second point.
	 * @param f          normalised distance of the point along the shape (0-1).
	 * @param components array to be populated with x,y float pairs of the result position.
	 */
	public static void evaluateCubicPoint(
			final ControlPoint p1,
			final ControlPoint p2,
			final float f,
			final float[] components) {

		float x;
		float y;

		// A handle's presence is judged only by whether handleInX is NaN.
		boolean p1HandleIn = !Float.isNaN(p1.handleInX);
		boolean p2HandleIn = !Float.isNaN(p2.handleInX);

		if (!p1HandleIn && !p2HandleIn) {
			components[0] = com.google.firebase.crashlytics.internal.send.a_2.a(p2.x, p1.x, f, p1.x);
			components[1] = com.google.firebase.crashlytics.internal.send.a_2.a(p2.y, p1.y, f, p1.y);
			return;
		} else if (!p1HandleIn) {
			evaluateQuadraticPoint(
					f, p1.x, p1.y, p2.x, p2.y, p2.handleInX, p2.handleInY, components);
			return;
		} else if (!p2HandleIn) {
			evaluateQuadraticPoint(
					f, p1.x, p1.y, p2.x, p2.y, p1.handleOutX, p1.handleOutY, components);
			return;
		}

		// Cubic Bernstein form. At f = 0.5 the four weights are 0.125, 0.375, 0.375 and 0.125,
		// which sum to 1. f outside 0-1 extrapolates beyond the endpoints.
		float p1X = p1.x;
		float p1Y = p1.y;
		float p2X = p2.x;
		float p2Y = p2.y;
		float a = p1.handleOutX;
		float b = p1.handleOutY;
		float c = p2.handleInX;
		float d = p2.handleInY;
		float f2 = f * f;
		float f3 = f2 * f;
		float oneMinusF = 1.0f - f;
		float oneMinusF2 = oneMinusF * oneMinusF;
		float oneMinusF3 = oneMinusF * oneMinusF * oneMinusF;
		float weight1 = oneMinusF2 * f * 3.0f;
		float weight2 = oneMinusF * f2 * 3.0f;
		x = (p1X * oneMinusF3) + (a * weight1) + (c * weight2) + (p2X * f3);
		y = (p1Y * oneMinusF3) + (b * weight1) + (d * weight2) + (p2Y * f3);
		components[0] = x;
		components[1] = y;
	}

	/**
	 * Evaluates a point on a quadratic bezier curve at a normalised distance.
	 *
	 * @param f          normalised distance of the point along the shape (0-1).
	 * @param p1x        x position of the first point
	 * @param p1y        y position of the first point
	 * @param p2x        x position of the second point
	 * @param p2y        y position of the second point
	 * @param h2x        x position of the handle point
	 * @param h2y        y position of the handle point
	 * @param components array to be populated with x,y float pairs of the result position.
	 */
	public static void evaluateQuadraticPoint(
			final float f,
			final float p1x,
			final float p1y,
			final float p2x,
			final float p2y,
			final float h2x,
			final float h2y,
			final float[] components) {
		float x;
		float y;
		// Quadratic Bernstein form. At f = 0.5 the weights are 0.25, 0.5 and 0.25.
		float f2 = f * f;
		float oneMinusF = 1.0f - f;
		float oneMinusF2 = oneMinusF * oneMinusF;
		float currentN = 2.0f * oneMinusF * f;
		x = (p1x * oneMinusF2) + (h2x * currentN) + (p2x * f2);
		y = (p1y * oneMinusF2) + (h2y * currentN) + (p2y * f2);
		components[0] = x;
		components[1] = y;
	}

	/**
	 * A control point of a stroke, with a width and optional incoming and outgoing bezier handles.
	 */
	public static final class ControlPoint extends FloatPoint {
		public float width;
		/**
		 * Positions of this point's bezier handles, NaN when absent.
		 */
		public float handleInX, handleInY, handleOutX, handleOutY;

		/**
		 * The pressure value is stored directly as the stroke width. All handles start absent.
		 */
		public ControlPoint(float x, float y, float pressure) {
			this.x = x;
			this.y = y;
			this.width = pressure;
			handleInX = handleInY = handleOutX = handleOutY = Float.NaN;
		}

		@Override
		final public void translate(float dx, float dy) {
			super.translate(dx, dy);
			// Adding to NaN leaves NaN, so absent handles stay absent after translation.
			handleInX += dx;
			handleInY += dy;
			handleOutX += dx;
			handleOutY += dy;
		}
	}
}
