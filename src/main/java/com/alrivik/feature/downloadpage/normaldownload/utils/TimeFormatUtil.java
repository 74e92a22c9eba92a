/*
 * Turns millisecond timestamps into download-history date labels and turns durations into short
 * minute-and-second strings, using the device's default calendar for day boundaries.
 */
package com.alrivik.feature.downloadpage.normaldownload.utils;

import com.bririlin.browser.R;
import com.alrivik.feature.filepicker.DateFormatUtil;
import com.alrivik.ui.resource.ResHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeFormatUtil {
    private static final SimpleDateFormat monthDayFormat = DateFormatUtil.createDateFormat("M月d日");
    private static final SimpleDateFormat yearMonthDayFormat = DateFormatUtil.createDateFormat("yyyy年M月d日");

    private static final long ONE_DAY_MILLIS = 1000L * 60 * 60 * 24;

    /**
     * 返回 下载历史日期标签
     */
    public static String formatDateLabel(long timeMillis) {
        // A negative time is clamped to the epoch, which falls before the start of this year and
        // so gets the full year-month-day format.
        if (timeMillis < 0) {
            timeMillis = 0;
        }
        Calendar calendar = Calendar.getInstance();
        // 今天 0 点时间
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long todayMillis = calendar.getTimeInMillis();
        // 昨天 0 点时间
        long yesterdayMillis = todayMillis - ONE_DAY_MILLIS;
        // 这一年 0 点时间
        long thisDateMillis = todayMillis - (calendar.get(Calendar.DAY_OF_YEAR) - 1) * ONE_DAY_MILLIS;
        // The boundaries are checked from newest to oldest, so each time gets the most specific
        // label, and a time in the future also reads as today.
        if (timeMillis >= todayMillis) {
            return ResHelper.getString(R.string.download_list_date_today);
        } else if (timeMillis >= yesterdayMillis) {
            return ResHelper.getString(R.string.download_list_date_yesterday);
        } else if (timeMillis >= thisDateMillis) {
            return monthDayFormat.format(new Date(timeMillis));
        } else {
            return yearMonthDayFormat.format(new Date(timeMillis));
        }
    }

    /**
     * 返回 类似 "20min23s"
     */
    public static String formatDuration(long durationMillis) {
        if (durationMillis < 0) {
            durationMillis = 0;
        }
        long hour = durationMillis / (1000 * 60 * 60);
        if (hour < 0) {
            hour = 0;
        }
        durationMillis -= hour * (1000L * 60 * 60);
        long minute = durationMillis / (1000 * 60);
        durationMillis -= minute * (1000L * 60);
        long second = durationMillis / 1000;
        // Whole hours are folded back into minutes rather than shown on their own, so 1 h 2 min 5
        // s gives "62min5s".
        minute += hour * 60;
        // When there are minutes, a zero seconds part is dropped: 120000 ms gives "2min".
        if (minute > 0) {
            if (second > 0) {
                return minute + "min" + second + "s";
            } else {
                return minute + "min";
            }
        } else {
            // Anything under one second, including 0, is reported as "1s"; for example, 400 ms
            // gives "1s".
            if (second <= 0) {
                second = 1;
            }
            return second + "s";
        }
    }
}
