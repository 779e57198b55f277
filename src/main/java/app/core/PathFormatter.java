/*
 * Null is written as bare null, unlike the quoted text "null".
 */
package app.core;

/**
 * The form in which a file name or path goes into the log: quoted, so leading and trailing spaces
 * show, with line breaks escaped so one entry stays on one line.
 */
public final class PathFormatter {
    public static String format(String path) {
        if (path == null) return "null";
        // A path with a line break between a and b is logged in quotes as a, backslash, n, b;
        // quote marks inside the path pass through unchanged.
        return "\"" + path.replace("\r", "\\r").replace("\n", "\\n") + "\"";
    }
}
