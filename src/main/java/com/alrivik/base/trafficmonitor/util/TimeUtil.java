package com.alrivik.base.trafficmonitor.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The traffic monitor's time text: a moment as local date and time to the second. */
public class TimeUtil {
    public static String formatTime(long timeMillis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(timeMillis));
    }
}
