package com.luck.picture.lib.util;

import java.util.Locale;

/** Stand-in for the picture selector fork's string helper (no registry serves the fork): a time as text. */
public class StringUtil {
    /** Milliseconds as "HH:mm:ss" (61000 gives "00:01:01"). */
    public static String getHMSTimeFromMills(long millis) {
        long seconds = Math.max(0, millis) / 1000;
        return String.format(Locale.ROOT, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
