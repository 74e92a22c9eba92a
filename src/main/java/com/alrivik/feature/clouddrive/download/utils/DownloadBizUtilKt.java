/*
 * Converts byte counts to kilobytes or megabytes by integer division against fixed 1024-based unit
 * constants.
 */
package com.alrivik.feature.clouddrive.download.utils;

public final class DownloadBizUtilKt {
    public static final int ONE_BYTE = 1;
    public static final int ONE_KB = 1024;
    public static final int ONE_MB = 1048576;

    /**
     * 字节数转 KB
     */
    public static final long bytesToKb(long bytes) {
        // Truncates toward zero, so 1536 bytes gives 1 KB.
        return bytes / ONE_KB;
    }

    /**
     * 字节数转 MB
     */
    public static final long bytesToMb(long bytes) {
        // Uses 1024 * 1024, so 3,000,000 bytes gives 2 MB.
        return bytes / ONE_MB;
    }

    public static final long bytesToMegabytes(long bytes) {
        // Gives the same result as bytesToMb.
        return bytes / ONE_MB;
    }
}
