/*
 * Small string helpers that format a second count as a clock-style duration and check an array for
 * an equal string.
 */
package com.aliyun.tongyi.utils;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class StringUtils {

    /**
     * 格式化时长
     */
    public static String formatDuration(int totalVoiceDuration) {
        long hours = TimeUnit.SECONDS.toHours(totalVoiceDuration);
        long minutes = TimeUnit.SECONDS.toMinutes(totalVoiceDuration) % 60;
        long seconds = TimeUnit.SECONDS.toSeconds(totalVoiceDuration) % 60;
        String time;
        // Hours appear only when nonzero and are not wrapped: 3725 gives 01:02:05, 125 gives
        // 02:05, and 90000 gives 25:00:00.
        if (hours > 0) {
            String format = "%02d:%02d:%02d";
            time = String.format(Locale.getDefault(), format, hours, minutes, seconds);
        } else {
            String format = "%02d:%02d";
            time = String.format(Locale.getDefault(), format, minutes, seconds);
        }
        return time;
    }

    public static boolean containsString(String[] words, String checkWord) {
        for (String word: words){
            // words must hold no null elements, since equals is called on each; a null checkWord
            // simply never matches.
            if (word.equals(checkWord)){
                return true;
            }
        }
        return false;
    }
}
