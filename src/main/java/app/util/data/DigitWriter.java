package app.util.data;

/**
 * Writes decimal digits into a byte buffer without building a String.
 */
public final class DigitWriter {

    /** Powers of ten, as <code>long</code> and as <code>int</code>. */
    public static final long[] powersOfTenLong = new long[19];
    /**
     * powersOfTenLong holds 10^0 to 10^18, the largest power of ten that fits in a long.
     * powersOfTenInt holds 10^0 to 10^9, the largest that fits in an int.
     */
    public static final int[] powersOfTenInt;

    /**
     * Writes the decimal digits of <code>myLong</code> as ASCII bytes into <code>putBuffer</code>,
     * starting at <code>putPosArg</code> with the digit for 10^<code>myNumDigits</code> and going
     * down to 10^0.
     *
     * @param myLong the long to write
     * @param myNumDigits the power of ten of the first digit to write
     * @param myNonZeroOnly if set, stop once the remaining value is zero
     * @param putBuffer the buffer to write the digits into
     * @param putPosArg the start position for the digits
     * @return the new put position
     */
    public static int writeDigits(long myLong, int myNumDigits, boolean myNonZeroOnly, byte[] putBuffer, int putPosArg) {
        // The value must be non-negative, and myNumDigits must be at least its top digit's
        // exponent, or a quotient above 9 writes a non-digit byte. The buffer needs room for
        // myNumDigits + 1 bytes.
        int putPos = putPosArg;

        // Write digits while the value does not fit in an int or the exponent is beyond the int table
        while ((myLong > Integer.MAX_VALUE || myNumDigits > 9) && !(myNonZeroOnly && myLong <= 0L)) {
            long digitWriteIndex = powersOfTenLong[myNumDigits];
            long quotient = myLong / digitWriteIndex;
            long remainder = myLong - digitWriteIndex * quotient;
            putBuffer[putPos] = (byte) ((long) '0' + quotient);
            myLong = remainder;
            myNumDigits--;
            putPos++;
        }

        // Write the remaining digits using int arithmetic
        int myInt = (int) myLong;
        // Here myNumDigits is at most 9, or the value is zero and myNonZeroOnly ends the loop at once.
        // For example, 305 with exponent 3 writes "0305" and returns the position plus 4. With
        // myNonZeroOnly, 300 with exponent 2 writes only "3".
        while (myNumDigits >= 0 && !(myNonZeroOnly && myInt <= 0)) {
            int digitWriteIndex = powersOfTenInt[myNumDigits];
            int quotient = myInt / digitWriteIndex;
            int remainder = myInt - digitWriteIndex * quotient;
            putBuffer[putPos] = (byte) ('0' + quotient);
            myInt = remainder;
            myNumDigits--;
            putPos++;
        }

        // Returns the position after the last byte written, ready for the next write.
        return putPos;
    }

    static {
        powersOfTenLong[0] = 1L;
        for (int i = 1; i < powersOfTenLong.length; ++i) {
            powersOfTenLong[i] = powersOfTenLong[i - 1] * 10;
        }

        // Assigned here rather than at its declaration because it is final and is filled in this
        // block.
        powersOfTenInt = new int[10];
        powersOfTenInt[0] = 1;
        for (int i = 1; i < powersOfTenInt.length; ++i) {
            powersOfTenInt[i] = powersOfTenInt[i - 1] * 10;
        }
    }
}
