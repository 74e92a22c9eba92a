// Stand-in for the download SDK's utilities (com.uc.quark.filedownloader.util): how many
// connections a download of the given size is split into.
package com.uc.quark.filedownloader.util;

public class FileDownloadUtils {
    private static final long SEGMENT_BYTES = 4L * 1024 * 1024;
    private static final int MAX_SEGMENTS = 3;

    /** One connection per 4 MiB begun, at least one and at most three (unknown size: one). */
    public static int getConfigThreadNumber(long size) {
        if (size <= 0) {
            return 1;
        }
        return (int) Math.max(1, Math.min(MAX_SEGMENTS, (size + SEGMENT_BYTES - 1) / SEGMENT_BYTES));
    }
}
