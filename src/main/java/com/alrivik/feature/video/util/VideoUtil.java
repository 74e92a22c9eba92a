package com.alrivik.feature.video.util;

import android.os.HandlerThread;

import java.util.Locale;

/**
 * The video feature's helpers.
 */
public class VideoUtil {
    private static HandlerThread sWorkerThread;

    /** The video feature's worker thread (conversions run on it one at a time), started on first use. */
    public static synchronized HandlerThread getWorkerThread() {
        if (sWorkerThread == null) {
            sWorkerThread = new HandlerThread("VideoWorker");
            sWorkerThread.start();
        }
        return sWorkerThread;
    }

    /** A duration in milliseconds as a player shows it: "m:ss" under an hour, else "h:mm:ss". */
    public static String formatDuration(long durationMillis) {
        long totalSeconds = Math.max(0L, durationMillis) / 1000L;
        long hours = totalSeconds / 3600L;
        long minutes = (totalSeconds % 3600L) / 60L;
        long seconds = totalSeconds % 60L;
        if (hours > 0) {
            return String.format(Locale.ROOT, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.ROOT, "%d:%02d", minutes, seconds);
    }
}
