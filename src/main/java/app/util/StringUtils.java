/*
 * Joins a string, an int, a string and an int in order: ("a", 1, "b", 2) gives "a1b2".
 */
package app.util;

public final class StringUtils {

    public static String concatIntsAndStrings(String part1, int part2, String part3, int part4) {
        return new StringBuilder(part1)
                .append(part2)
                .append(part3)
                .append(part4)
                .toString();
    }
}
