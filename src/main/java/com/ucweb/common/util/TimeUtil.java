package com.ucweb.common.util;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/** Calendar days in the device's time zone. */
public class TimeUtil {
    public static boolean isSameDay(long a, long b) {
        Calendar left = Calendar.getInstance();
        left.setTimeInMillis(a);
        Calendar right = Calendar.getInstance();
        right.setTimeInMillis(b);
        return left.get(Calendar.YEAR) == right.get(Calendar.YEAR)
                && left.get(Calendar.DAY_OF_YEAR) == right.get(Calendar.DAY_OF_YEAR);
    }

    /** Whole calendar days from the first date to the second (negative when it is earlier). */
    public static int daysBetween(Date from, Date to) {
        // Rounded: a day across a clock change is an hour short or long.
        return (int) Math.round((startOfDay(to) - startOfDay(from)) / (double) TimeUnit.DAYS.toMillis(1));
    }

    private static long startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
