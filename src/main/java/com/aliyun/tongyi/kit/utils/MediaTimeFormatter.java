/*
 * Turns a count of seconds into clock-style text.
 */
package com.aliyun.tongyi.kit.utils;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class MediaTimeFormatter {
    /**
     * 将秒数格式化为 "hh:mm:ss" 时间格式；不足1小时时为 "mm:ss"。
     */
    public static String formatDuration(int milliseconds) {
        // The argument is read as seconds: 3725 gives 1 hour, 2 minutes and 5 seconds, so
        // "01:02:05". Under an hour the hour field is left out, and 125 gives "02:05".
        long seconds = TimeUnit.SECONDS.toHours(milliseconds);
        long minutes = TimeUnit.SECONDS.toMinutes(milliseconds) % 60;
        long secs = TimeUnit.SECONDS.toSeconds(milliseconds) % 60;

        if (seconds > 0) {
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", seconds, minutes, secs);
        } else {
            return String.format(Locale.getDefault(), "%02d:%02d", minutes, secs);
        }
    }

    /**
     * 将秒数格式化为 "分钟:秒" 的格式
     */
    public static String formatMinutesSeconds(int milliseconds) {
        // Hours are dropped: 3725 % 3600 leaves 125, so the result is "02:05".
        int minutes = (milliseconds % 3600) / 60;
        int seconds = milliseconds % 60;
        return String.format("%02d:%02d", minutes, seconds);
    }
}
