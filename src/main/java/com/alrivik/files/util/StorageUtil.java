package com.alrivik.files.util;

import android.os.Environment;
import android.os.StatFs;

/**
 * The phone's storage: the free and total bytes of the external storage (the user's files).
 */
public final class StorageUtil {
    private StorageUtil() {
    }

    public static long getFreeSize() {
        try {
            return new StatFs(Environment.getExternalStorageDirectory().getPath()).getAvailableBytes();
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    public static long getTotalSize() {
        try {
            return new StatFs(Environment.getExternalStorageDirectory().getPath()).getTotalBytes();
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }
}
