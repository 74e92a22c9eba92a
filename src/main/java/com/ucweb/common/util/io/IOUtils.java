package com.ucweb.common.util.io;

import java.io.Closeable;

/** Closing streams, cursors and the like without a failure reaching the caller. */
public class IOUtils {
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
                // Closing is the last step; what failed to close holds nothing the caller needs.
            }
        }
    }

    public static void safeClose(Closeable closeable) {
        closeQuietly(closeable);
    }

    public static void closeSafely(Closeable closeable) {
        closeQuietly(closeable);
    }

    public static void closeInputStream(Closeable closeable) {
        closeQuietly(closeable);
    }

    public static void closeOutputStream(Closeable closeable) {
        closeQuietly(closeable);
    }
}
