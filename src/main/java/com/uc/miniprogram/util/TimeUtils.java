/*
 * Tells whether a stored timestamp falls on a different calendar day than now, using the default
 * time zone and locale.
 */
package com.uc.miniprogram.util;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Calendar;

public class TimeUtils {
    static {
        ReportUtil.addClassCallTime(1846598983);
    }

    public static boolean isDateChanged(long dateInMilliseconds) {
        // Zero is taken to mean no date was ever stored, so it counts as changed.
        if (dateInMilliseconds == 0) {
            return true;
        }
        Calendar calendar = Calendar.getInstance();
        int currentDayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
        int currentYear = calendar.get(Calendar.YEAR);
        calendar.setTimeInMillis(dateInMilliseconds);
        int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
        // The year is checked because a day-of-year number repeats every year, for example day 40
        // of two different years.
        if (currentYear != calendar.get(Calendar.YEAR)) {
            return true;
        }
        return currentDayOfYear != dayOfYear;
    }
}
