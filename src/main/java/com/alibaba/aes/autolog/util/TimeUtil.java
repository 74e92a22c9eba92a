/*
 * Computes date ranges as two-element arrays of yyyyMMdd strings, index 0 the start day and index
 * 1 the end day, both inclusive. Each method builds a fresh Calendar from the current time and
 * moves its fields to the range bounds. It formats them with a new SimpleDateFormat on each call,
 * so no formatter is shared between calls. getToday formats in GMT+8:00, while the other methods
 * use the device's default zone, and several methods log the resulting bounds through AESLog.
 */
package com.alibaba.aes.autolog.util;

import com.alibaba.aes.log.AESLog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtil {

    private static final String TAG = "TimeUtil";

    /*
     * 获取今天
     */
    public static String[] getToday() {
        Calendar c = Calendar.getInstance();
        // The formatter is given the same zone, so the printed day is the GMT+8 day even on
        // devices set to another zone.
        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        SimpleDateFormat sf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        sf.setTimeZone(c.getTimeZone());
        String time = sf.format(c.getTime());
        // Single-day range: start and end are the same string.
        return new String[]{time, time};
    }

    /*
     * 获取昨天
     */
    public static String[] getYesterday() {
        Calendar c = Calendar.getInstance();
        // Subtracting a day rolls across month and year boundaries, e.g. the 1st of a month yields
        // the last day of the previous month.
        c.add(Calendar.DAY_OF_MONTH, -1);
        SimpleDateFormat sf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        String time = sf.format(c.getTime());
        return new String[]{time, time};
    }

    /*
     * 获取本周
     */
    public static String[] getCurrentWeek() {
        String[] timeArray = new String[2];
        SimpleDateFormat sf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        Calendar c = Calendar.getInstance();
        // End is today, captured before the calendar is moved.
        timeArray[1] = sf.format(c.getTime());
        // With Monday as first day, setting DAY_OF_WEEK to Monday moves back to this week's
        // Monday; on a Sunday it goes back six days rather than forward one.
        c.setFirstDayOfWeek(Calendar.MONDAY);
        c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);

        timeArray[0] = sf.format(c.getTime());
        return timeArray;
    }


    /*
     * 获取原始周
     */
    public static String[] getOriginalWeek() {
        Calendar c = Calendar.getInstance();
        c.setFirstDayOfWeek(Calendar.MONDAY);
        // Going back seven days first lands in last week, so the Monday and Sunday set below bound
        // the previous Monday-to-Sunday week.
        c.add(Calendar.DATE, -7);

        c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        Date mondayDate = c.getTime();

        // Because weeks start on Monday, Sunday here is the end of the same week, six days after
        // the Monday just read.
        c.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        Date sundayDate = c.getTime();

        String[] timeArray = new String[2];
        SimpleDateFormat sf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        timeArray[0] = sf.format(mondayDate);
        timeArray[1] = sf.format(sundayDate);
        AESLog.d(TAG, "start=" + timeArray[0]);
        AESLog.d(TAG, "end=" + timeArray[1]);

        return timeArray;
    }

    /*
     * 获取本月
     */
    public static String[] getMonth() {
        SimpleDateFormat sf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        String[] timeArray = new String[2];
        Calendar c = Calendar.getInstance();
        // Range runs from the 1st of the current month up to today.
        timeArray[1] = sf.format(c.getTime());
        c.add(Calendar.MONTH, 0);
        c.set(Calendar.DAY_OF_MONTH, 1);
        timeArray[0] = sf.format(c.getTime());
        AESLog.d(TAG, "start=" + timeArray[0]);
        AESLog.d(TAG, "end=" + timeArray[1]);
        return timeArray;
    }

    /*
     * 获取原始月
     */
    public static String[] getOriginalMonth() {
        SimpleDateFormat sf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);// 本月1日
        c.set(Calendar.HOUR_OF_DAY, 0); // HH 表示24小时制
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, -1);// 本月1日-1天=上个月的最后一天

        String end = sf.format(c.getTime());

        c.set(Calendar.DAY_OF_MONTH, 1);// 设置上个月1日
        String start = sf.format(c.getTime());
        AESLog.d(TAG, "start=" + start);
        AESLog.d(TAG, "end=" + end);
        return new String[]{start, end};
    }

    /*
     * 获取最近多少天，包括当天
     */
    public static String[] getNearlyDays(int dayCount) {
        SimpleDateFormat sf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        String[] timeArray = new String[2];
        Calendar c = Calendar.getInstance();
        timeArray[1] = sf.format(c.getTime());
        // Goes back dayCount - 1 days so the range holds dayCount days including today; e.g. 7 on
        // the 15th starts on the 9th. A dayCount of 1 gives today twice, and 0 puts the start one
        // day after today.
        c.add(Calendar.DAY_OF_MONTH, -(dayCount - 1));
        timeArray[0] = sf.format(c.getTime());
        AESLog.d(TAG, "start=" + timeArray[0]);
        AESLog.d(TAG, "end=" + timeArray[1]);
        return timeArray;
    }

    /*
     * 获取最近多少天，不包括当天
     */
    public static String[] getNearlyNoTodayDays(int dayCount) {
        SimpleDateFormat sf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        String[] timeArray = new String[2];
        Calendar c = Calendar.getInstance();
        // End is yesterday; going back dayCount - 1 more days gives dayCount days ending
        // yesterday, e.g. 7 on the 15th gives the 8th to the 14th.
        c.add(Calendar.DAY_OF_MONTH, -1);
        timeArray[1] = sf.format(c.getTime());
        c.add(Calendar.DAY_OF_MONTH, -(dayCount - 1));
        timeArray[0] = sf.format(c.getTime());
        AESLog.d(TAG, "start=" + timeArray[0]);
        AESLog.d(TAG, "end=" + timeArray[1]);
        return timeArray;
    }
}
