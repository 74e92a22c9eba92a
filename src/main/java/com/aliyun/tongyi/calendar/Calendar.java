/*
 * Holds the parameters of a calendar event to be added, filled in through the nested Builder,
 * whose build copies every setting into the public fields. Builder.create is the only way to get a
 * builder, since its constructor is private. Setters return the builder for chaining, and
 * setTimeRange substitutes the start when the end is 0. setRecurrenceRule assembles a
 * semicolon-separated RRULE-style string from frequency, interval, count and end date.
 */
package com.aliyun.tongyi.calendar;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 添加日历事件的参数对象，
 * 使用Calendar.Builder类来创建。
 *
 */
public class Calendar {

    public String title;
    public String description;
    public String location;

    /**
     * beginTime holds the value passed to setTimeRange; endTime equals it when 0 was passed as the
     * end.
     */
    public long beginTime;

    public long endTime;

    /**
     * 0 或者 1
     */
    public int enableAlarm;

    public boolean allDay;

    public long alarmOffset;

    /**
     * 周期
     */
    public String recurrenceRule;

    private Calendar(Calendar.Builder builder) {
        this.beginTime = builder.beginTime;
        this.endTime = builder.endTime;
        this.title = builder.title;
        this.description = builder.description;
        this.location = builder.location;
        // Converts the builder's flag to the 0/1 form the field documents.
        this.enableAlarm = builder.enableAlarm ? 1 : 0;
        this.allDay = builder.allDay;
        this.alarmOffset = builder.alarmOffset;
        this.recurrenceRule = builder.recurrenceRule;
    }


    public static class Builder {

        long beginTime;
        long endTime;
        String title;
        String description;
        String location;
        boolean enableAlarm;
        boolean allDay;
        long alarmOffset;

        /**
         * 周期
         */
        String recurrenceRule;

        /**
         * Private, so instances come only from create().
         */
        @Deprecated
        private Builder() {}

        public static Builder create() {
            return new Builder();
        }

        /**
         * 设置开始和结束的时间戳，
         * endTime为0时使用beginTime
         */
        public Calendar.Builder setTimeRange(long beginTime, long endTime) {
            this.beginTime = beginTime;
            // For example, setTimeRange(1000, 0) gives an event with both ends at 1000.
            this.endTime = endTime == 0 ? beginTime : endTime;
            return this;
        }

        public Calendar.Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Calendar.Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Calendar.Builder setLocation(String location) {
            this.location = location;
            return this;
        }

        public Calendar.Builder enableAlarm(boolean enableAlarm) {
            this.enableAlarm = enableAlarm;
            return this;
        }

        public Calendar.Builder setAllDay(boolean allDay) {
            this.allDay = allDay;
            return this;
        }

        public Calendar.Builder setAlarmOffset(long alarmOffset) {
            this.alarmOffset = alarmOffset;
            return this;
        }

        public Calendar.Builder setRecurrenceRule(String freq, int interval, int count, long until) {
            // A null or empty frequency leaves recurrenceRule as it was and ignores the other
            // arguments.
            if (TextUtils.isEmpty(freq)) {
                return this;
            }
            StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(freq)) {
                sb.append("FREQ=").append(parse(freq)).append(";");
            }
            // Non-positive interval, count or until values are left out, and each part ends in
            // ';'. For example, ("week", 2, 0, 0) gives "FREQ=WEEKLY;INTERVAL=2;".
            if (interval > 0) {
                sb.append("INTERVAL=").append(interval).append(";");
            }
            if (count > 0) {
                sb.append("COUNT=").append(count).append(";");
            }
            if (until > 0) {
                // until is read as epoch milliseconds and written in UTC basic form; 86,400,000
                // becomes 19700102T000000Z, and Locale.US keeps the digits ASCII.
                SimpleDateFormat untilFormat = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US);
                untilFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                sb.append("UNTIL=").append(untilFormat.format(new Date(until))).append(";");
            }
            this.recurrenceRule = sb.toString();
            return this;
        }

        private String parse(String freq) {
            // The match is case-sensitive, so any value other than week, month or year, including
            // "day" or "Week", maps to DAILY.
            switch (freq) {
                case "week":
                    return "WEEKLY";
                case "month":
                    return "MONTHLY";
                case "year":
                    return "YEARLY";
                default:
                    return "DAILY";
            }
        }


        public Calendar build() {
            return new Calendar(this);
        }

    }

}
