/*
 * Returns a StringBuilder holding first, then value, then last; ("Page ", 3, "") gives "Page 3".
 */
package androidx.appcompat.widget;

/**
 * String helper of the app: text, a number, then more text.
 */
public final class f1_2 {

    public static StringBuilder a(String first, int value, String last) {
        return new StringBuilder(first).append(value).append(last);
    }
}
