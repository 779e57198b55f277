/*
 * Its one method never returns normally, because throw null raises a NullPointerException if it is
 * reached.
 */
package common;

import h7.f_2;

public class NullReceiverHelper {

    public static final b7.c_2 getNullReceiver() {
        f_2.e(null, "<this>");
        throw null;
    }

}
