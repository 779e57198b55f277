package app.core;

import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;

public final class DateTimeUtils {

    public static void createLocalizedDateTimeFormat(FormatStyle style) {
        DateTimeFormatter gen = DateTimeFormatter.ofLocalizedDateTime(style);
    }
}
