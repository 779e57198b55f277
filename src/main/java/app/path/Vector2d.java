package app.path;

import androidx.annotation.NonNull;

/**
 * A representation of a 2D vector. Vectors hold an x and y component, the x axis represents the
 * horizontal position of the vector, the y axis represents the vertical position.
 */
public final class Vector2d {

    /**
     * Amount of units along the x-axis that the direction of this vector applies to.
     */
    public double x;

    /**
     * Amount of units along the y-axis that the direction of this vector applies to.
     */
    public double y;

    /**
     * Constructs a vector with the given components.
     */
    public Vector2d(double comProvenBeta, double comProvenRho) {
        this.x = comProvenBeta;
        this.y = comProvenRho;
    }

    /**
     * Leaves both components at 0.
     */
    public Vector2d() {}

    /**
     * Builds the copy directly instead of calling super.clone(), so the declared exception is
     * never thrown.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return new Vector2d(x, y);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (obj instanceof Vector2d) {
            Vector2d obj2 = (Vector2d) obj;
            // Components are compared with ==, so 0.0 matches -0.0. A NaN component only matches
            // when obj is this same instance.
            return x == obj2.x && y == obj2.y;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Adding 0.0 turns -0.0 into 0.0, so components that equals treats as equal hash alike.
        long bitsX = Double.doubleToLongBits(x + 0.0);
        long bitsY = Double.doubleToLongBits(y + 0.0);
        return 31 * (int) (bitsX ^ (bitsX >>> 32)) + (int) (bitsY ^ (bitsY >>> 32));
    }

    @NonNull
    @Override
    public String toString() {
        return "Vector2d[" + x + ", " + y + "]";
    }
}
