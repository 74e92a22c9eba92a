/*
 * Keeps boolean flags in one private SharedPreferences file; both methods open it through the
 * application context, so any Context may be passed in.
 */
package com.aliyun.tongyi.camerax.utils;

import android.content.Context;

/**
 * The camera screen's own preferences (e.g. that a permission was refused, under the permission's
 * name).
 */
public final class SimpleXSpUtils {

    private static final String PREFS_FILE_NAME = "tongyi_camerax_simple.sp";

    private SimpleXSpUtils() {
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply() writes to disk in the background, but a getBoolean made right after already sees
        // the new value.
        context.getApplicationContext().getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE)
                .edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return context.getApplicationContext().getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE)
                .getBoolean(key, defValue);
    }
}
