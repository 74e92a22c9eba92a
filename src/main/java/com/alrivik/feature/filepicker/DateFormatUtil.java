package com.alrivik.feature.filepicker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Dates as the app writes them. */
public class DateFormatUtil {

    /** The time as "yyyy-MM-dd HH:mm:ss" in the device's time zone. */
    public static String formatDateTime(long timeMillis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(timeMillis));
    }

    // the download list's date labels
    /** A date format of the pattern in the device's locale. */
    public static java.text.SimpleDateFormat createDateFormat(String pattern) {
        return new java.text.SimpleDateFormat(pattern, java.util.Locale.getDefault());
    }
}
