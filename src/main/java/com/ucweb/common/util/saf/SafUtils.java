package com.ucweb.common.util.saf;

import android.os.Build;
import android.os.Environment;

/** The storage access framework: whether files outside the app's own must go through it. */
public final class SafUtils {
    private SafUtils() {
    }

    /** True from Android 11 on while the app may not manage all files: a directory can then not be picked freely. */
    public static boolean isSafMode() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager();
    }

    /** True from Android 10 on: files outside the app's own are reached through scoped storage. */
    public static boolean isScopedStorage() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
