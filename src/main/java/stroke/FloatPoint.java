/*
 * A mutable point of two public floats, used as the element type of the stroke classes. It can be
 * copied with clone, shifted in place with translate, and compared by exact float value. Copies
 * made by clone are shallow, which is enough because both fields are primitives.
 */
package stroke;

public class FloatPoint implements Cloneable {
    public float x;
    public float y;

    public FloatPoint() {
    }

    public FloatPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public final FloatPoint clone() {
        try {
            return (FloatPoint) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError();
        }
    }

    public void translate(float dx, float dy) {
        this.x += dx;
        this.y += dy;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        FloatPoint that = (FloatPoint) obj;

        // Float.compare rather than == makes NaN equal to itself and tells 0.0f from -0.0f.
        if (Float.compare(that.x, x) != 0) return false;
        return Float.compare(that.y, y) == 0;
    }

    @Override
    public final int hashCode() {
        // -0.0f compares equal to +0.0f here, so it also hashes to 0, while equals still tells the
        // two apart.
        int result = (x != +0.0f ? Float.floatToIntBits(x) : 0);
        result = 31 * result + (y != +0.0f ? Float.floatToIntBits(y) : 0);
        return result;
    }

    @Override
    public final String toString() {
        return "CGPoint(" + x + ", " + y + ")";
    }
}
