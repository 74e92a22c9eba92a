package com.alrivik.feature.video.util;

import android.os.HandlerThread;

import android.net.Uri;

import com.alrivik.services.cms.CMSServiceUtil;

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

    /**
     * Whether the page is not asked of the video parse service: an address that is no web page, or
     * a host on the remote config's skip list ("vps_skip_host_list", split on ';').
     */
    public static boolean shouldSkipVps(String pageUrl) {
        if (pageUrl == null || !pageUrl.startsWith("http")) {
            return true;
        }
        String host = Uri.parse(pageUrl).getHost();
        String skipList = CMSServiceUtil.getStringConfig("vps_skip_host_list", "");
        for (String skip : skipList.split(";")) {
            if (host != null && !skip.isEmpty() && host.endsWith(skip.trim())) {
                return true;
            }
        }
        return false;
    }

    /** A speed in bytes a second as the player shows it: "512KB/s", "1.5MB/s". */
    public static String formatSpeed(long bytesPerSecond) {
        if (bytesPerSecond >= 1024L * 1024L) {
            return String.format(Locale.ROOT, "%.1fMB/s", bytesPerSecond / (1024f * 1024f));
        }
        return Math.max(0L, bytesPerSecond / 1024L) + "KB/s";
    }
}
