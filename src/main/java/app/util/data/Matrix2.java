/*
 * Keeps a 3x3 affine matrix as nine floats in row-major order; for the constructors other than the
 * float[] one, the third column is 0,0,1. It converts to and from AffineTransform and combines
 * transforms by multiplication. rotate and translate build a matrix and hand it to concatenate.
 * concatenate multiplies that argument on the left of the current matrix and replaces the array
 * only when every product is finite.
 */
package app.util.data;

import com.tom_roush.harmony.awt.geom.AffineTransform;

import java.util.Arrays;

public final class Matrix2 implements Cloneable {

    /**
     * Indexes 0, 1, 3 and 4 hold the linear part, 6 and 7 the translation, and 2, 5 and 8 the
     * third column.
     */
    public float[] values;

    public Matrix2() {
        this.values = new float[] {
                1.0f, 0.0f, 0.0f,
                0.0f, 1.0f, 0.0f,
                0.0f, 0.0f, 1.0f
        };
    }

    /**
     * scaleX, shearY, shearX and scaleY go to indexes 0, 1, 3 and 4, and the translation goes to 6
     * and 7; slots 2 and 5 stay 0 from the new array.
     */
    public Matrix2(AffineTransform transform) {
        this.values = new float[9];
        values[0] = (float) transform.getScaleX();
        values[1] = (float) transform.getShearY();
        values[3] = (float) transform.getShearX();
        values[4] = (float) transform.getScaleY();
        values[6] = (float) transform.getTranslateX();
        values[7] = (float) transform.getTranslateY();
        values[8] = 1.0f;
    }

    public Matrix2(float values[]) {
        // Stores the caller's array itself, so later changes on either side are shared.
        this.values = values;
    }

    /**
     * Parameters are named by row and column, and m20 and m21 are the translation.
     */
    public Matrix2(float m00, float m01, float m10, float m11, float m20, float m21) {
        values = new float[9];
        values[0] = m00; values[1] = m01;
        values[3] = m10; values[4] = m11;
        values[6] = m20; values[7] = m21;
        values[8] = 1.0f;
    }

    /** The affine part as a transform, for writing into a PDF content stream. */
    public final AffineTransform createAffineTransform() {
        // Reads the six affine entries in the order AffineTransform's six-value constructor takes
        // them: scaleX, shearY, shearX, scaleY, translateX, translateY.
        return new AffineTransform(values[0], values[1], values[3], values[4], values[6], values[7]);
    }

    public static boolean isFinite(float value) {
        // NaN fails the comparison and infinities exceed Float.MAX_VALUE, so only finite values
        // pass.
        return Math.abs(value) <= Float.MAX_VALUE;
    }

    /** Replaces this matrix with the product of the given matrix and this one. */
    public final void concatenate(Matrix2 transform) {
        // Computes the argument times this matrix: tmp[r*3+c] is row r of the argument dotted with
        // column c of this. For example, translate(5,0) on the identity gives tmp[6] = 5*1 + 0 +
        // 1*0 = 5.
        float[] tmp = new float[9];
        tmp[0] = (transform.values[0]*values[0]+transform.values[1]*values[3]+transform.values[2]*values[6]);
        tmp[1] = (transform.values[0]*values[1]+transform.values[1]*values[4]+transform.values[2]*values[7]);
        tmp[2] = (transform.values[0]*values[2]+transform.values[1]*values[5]+transform.values[2]*values[8]);
        tmp[3] = (transform.values[3]*values[0]+transform.values[4]*values[3]+transform.values[5]*values[6]);
        tmp[4] = (transform.values[3]*values[1]+transform.values[4]*values[4]+transform.values[5]*values[7]);
        tmp[5] = (transform.values[3]*values[2]+transform.values[4]*values[5]+transform.values[5]*values[8]);
        tmp[6] = (transform.values[6]*values[0]+transform.values[7]*values[3]+transform.values[8]*values[6]);
        tmp[7] = (transform.values[6]*values[1]+transform.values[7]*values[4]+transform.values[8]*values[7]);
        tmp[8] = (transform.values[6]*values[2]+transform.values[7]*values[5]+transform.values[8]*values[8]);

        // Because the check comes before the assignment, the old values remain when the product
        // overflows or yields NaN.
        if (!isFinite(tmp[0])
            || !isFinite(tmp[1])
            || !isFinite(tmp[2])
            || !isFinite(tmp[3])
            || !isFinite(tmp[4])
            || !isFinite(tmp[5])
            || !isFinite(tmp[6])
            || !isFinite(tmp[7])
            || !isFinite(tmp[8])) {
            throw new IllegalArgumentException("Multiplying two matrices produces illegal values");
        }

        values = tmp;
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        // Copies the array, so the clone shares no storage with this matrix.
        return new Matrix2(values.clone());
    }

    public final void rotate(double theta) {
        // theta is in radians. Cosine and sine fill the linear slots with no translation, and the
        // rotation is multiplied on the left through concatenate.
        final float c = (float) Math.cos(theta);
        final float s = (float) Math.sin(theta);
        concatenate(new Matrix2(
                c,s,
                -s,c,0f,0f
        ));
    }

    public final void translate(float tx, float ty) {
        // The translation goes on the left. For example, on a matrix that scales by 2,
        // translate(1,0) keeps scaleX at 2 and sets translateX to 2*1 = 2.
        concatenate(new Matrix2(1f,0f,0f,1f,tx,ty));
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        // Only an exact Matrix2 class matches, and the nine values are then compared one by one.
        if (Matrix2.class != o.getClass()) return false;
        Matrix2 other = (Matrix2) o;
        return Arrays.equals(this.values, other.values);
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(values);
    }

    @Override
    public final String toString() {
        // Prints only the six affine entries and leaves out the third column.
        return "[" + values[0] + "," + values[1] + "," + values[3] + "," + values[4] + "," + values[6] + "," + values[7] + "]";
    }

}
