/*
 * Describes a possibly rotated box: rect is the unrotated box, rotation is in radians about rect's
 * center, and scaleX and scaleY apply to content drawn inside it. Methods convert between screen
 * coordinates and the box's unrotated frame with CommonUtils.rotatePoint or Matrix. rotate, scale
 * and union change rect and rotation in place.
 */
package app.core;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

public final class Bounds {
	public final RectF  rect     = new RectF();
	public       float  rotation = 0, scaleX = 1, scaleY = 1;

	public Bounds() {}

	public Bounds(Bounds bounds) {
		this.set(bounds);
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof Bounds))
			return false;
		Bounds b = (Bounds) obj;
		return rect.equals(b.rect) && rotation == b.rotation && scaleX == b.scaleX
				&& scaleY == b.scaleY;
	}

	/**
	 * Normalized rotation in radians
	 */
	public float normalizeRotation() {
		// Changes the rotation field by adding the constant until it is non-negative, but the
		// remainder is only returned, not stored.
		while (rotation < 0)
			rotation += 6.283185307179586;
		return (float) (rotation % 6.283185307179586);
	}

	public float getWidth() {
		return rect.width();
	}

	public float getHeight() {
		return rect.height();
	}

	public float getRotationDegrees() {
		return (float) Math.toDegrees(rotation);
	}

	public float getCenterX() {
		return rect.centerX();
	}

	public float getCenterY() {
		return rect.centerY();
	}

	public PointF rotatePoint(float x, float y) {
		PointF o = new PointF();
		// Rotating by -rotation about the center maps a screen point into rect's unrotated frame.
		if (rotation != 0) {
			CommonUtils.rotatePoint(o, -rotation, x, y, rect.centerX(), rect.centerY());
		} else {
			o.x = x;
			o.y = y;
		}
		return o;
	}

	/**
	 * Set from given bounds.
	 */
	public void set(Bounds bounds) {
		rect.set(bounds.rect);
		rotation = bounds.rotation;
		scaleX = bounds.scaleX;
		scaleY = bounds.scaleY;
	}

	@Override
	public String toString() {
		return "Bounds(l=" + rect.left + ", t=" + rect.top + ", r=" + rect.right + ", b=" + rect.bottom + ", xs=" + scaleX + ", ys=" + scaleY + ", R=" + rotation + ")";
	}

	public PointF getTopLeft() {
		PointF o = new PointF();
		// Corners go the other way, from the unrotated frame to the screen, by +rotation.
		CommonUtils.rotatePoint(o, rotation, rect.left, rect.top, rect.centerX(), rect.centerY());
		return o;
	}

	public PointF getTopRight() {
		PointF o = new PointF();
		CommonUtils.rotatePoint(o, rotation, rect.right, rect.top, rect.centerX(), rect.centerY());
		return o;
	}

	public PointF getBottomLeft() {
		PointF o = new PointF();
		CommonUtils.rotatePoint(o, rotation, rect.left, rect.bottom, rect.centerX(), rect.centerY());
		return o;
	}

	/** Creates a new rectangle representing the full, axis aligned bounds of this rotated rectangle.
	 */
	public RectF getRotatedBounds() {
		RectF r = new RectF();
		r.set(this.rect);
		if (rotation == 0)
			return r;
		Matrix matrix = new Matrix();
		matrix.setRotate(this.getRotationDegrees(), rect.centerX(), rect.centerY());
		// mapRect gives the axis-aligned box around the rotated corners; for example, a 10x2 rect
		// turned 90 degrees becomes 2x10 about the same center.
		matrix.mapRect(r);
		return r;
	}

	public void applyTo(Canvas canvas) {
		// The order is translate, rotate, clip, then scale, so the clip is in unscaled box
		// coordinates and only the content drawn afterwards is scaled.
		canvas.translate(rect.left, rect.top);
		float rot = getRotationDegrees();
		if (rot != 0) {
			canvas.rotate(rot, getCenterX() - rect.left, getCenterY() - rect.top);
		}
		// An anti-aliased clip, so a box under a pixel thick still lets its part of a stroke show.
		Path clip = new Path();
		clip.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
		canvas.clipPath(clip);
		if (scaleX != 0 || scaleY != 0) {
			canvas.scale(scaleX, scaleY);
		}
	}

	/**
	 * Rotates the bounds by the specified angle in radians around (px, py).
	 */
	public void rotate(float angle, float px, float py) {
		float[] dst = new float[] {getCenterX(), getCenterY()};
		Matrix m = new Matrix();
		m.setRotate((float) Math.toDegrees(angle), px, py);
		m.mapPoints(dst);
		// Only the center moves, and the size stays the same. Example: center (10,0) turned 90
		// degrees about (0,0) goes to (0,10), an offset of (-10,10).
		float dx = dst[0] - getCenterX();
		float dy = dst[1] - getCenterY();
		rect.offset(dx, dy);
		rotation += angle;
	}

	public void scale(float xs, float ys, float px, float py) {
		PointF p = rotatePoint(px, py);
		float cx = getCenterX();
		float cy = getCenterY();
		Matrix m = new Matrix();
		m.setScale(xs, ys, p.x, p.y);
		m.mapRect(rect);
		PointF p0 = new PointF();
		// Scaling about the pivot, which was first mapped into the unrotated frame, moved the
		// center there. Rotating the new center about the old one gives its true screen position,
		// and rect is shifted to it.
		CommonUtils.rotatePoint(p0, rotation, getCenterX(), getCenterY(), cx, cy);
		rect.offset(p0.x - getCenterX(), p0.y - getCenterY());
	}

	public void union(Bounds b) {
		RectF p2 = new RectF();
		Matrix matrixP = new Matrix();
		PointF offset = new PointF();
		// With different rotations, b's screen bounding box is turned into this frame and boxed
		// again, so the union can be larger than b. With equal rotations, only b's center needs
		// carrying over.
		if (b.rotation != this.rotation) {
			p2.set(b.getRotatedBounds());
			matrixP.reset();
			matrixP.setRotate(-getRotationDegrees(), getCenterX(), getCenterY());
			matrixP.mapRect(p2);
		} else {
			p2.set(b.rect);
			PointF p = rotatePoint(p2.centerX(), p2.centerY());
			p2.offset(p.x - p2.centerX(), p.y - p2.centerY());
		}
		{
			float cx = getCenterX();
			float cy = getCenterY();
			rect.union(p2);
			CommonUtils.rotatePoint(offset, rotation, getCenterX(), getCenterY(), cx, cy);
			rect.offset(offset.x - getCenterX(), offset.y - getCenterY());
		}
	}
}
