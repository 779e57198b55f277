/*
 * Builds a formatter that prints date-time values in the locale's standard pattern for the given
 * style.
 */
package app.core;

import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;

public final class DateTimeUtils {

    public static DateTimeFormatter localizedFormatter(FormatStyle style) {
        return DateTimeFormatter.ofLocalizedDateTime(style);
    }
}
