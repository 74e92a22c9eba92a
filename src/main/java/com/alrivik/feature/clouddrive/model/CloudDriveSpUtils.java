/*
 * Reads and writes one private preferences file through static helpers, which look the file up
 * again from the application context on each call, so nothing is held between calls. Each put uses
 * apply: the value is visible to the next get at once, while the disk write finishes in the
 * background without telling the caller whether it succeeded.
 */
package com.alrivik.feature.clouddrive.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.ucweb.common.util.ContextManager;

/** The cloud drive's own settings file: flags, texts and counters the drive's features keep between runs. */
public final class CloudDriveSpUtils {
    /**
     * Every value lives under this file name, so renaming it would leave earlier saved values
     * unread.
     */
    private static final String SP_NAME = "clouddrive_settings";

    private CloudDriveSpUtils() {
    }

    private static SharedPreferences sp() {
        return ContextManager.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    /** The flag, false when it was never set. */
    public static boolean getBooleanValue(String key) {
        return getBoolean(key, false);
    }

    public static void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    /**
     * As with any SharedPreferences read, a key saved as another type here throws
     * ClassCastException instead of returning the default.
     */
    public static long getLong(String key, long defValue) {
        return sp().getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }
}
