/*
 * Reads and writes typed preference values through SharedPreferencesUtil.prefs. That method opens
 * the named file in private mode with the given context, or with the application context when the
 * context is null. Calls without a file use DEFAULT_FILE, a different file from
 * SharedPreferencesUtil's own default, so keys written through one class's short calls are not
 * seen by the other's. Every write is its own edit: it takes effect in memory at once and is saved
 * to disk later.
 */
package com.ucweb.common.util.sharedpreference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preference values that the app's processes share. The browser runs in one process here, where a
 * preference file is already consistent for every caller; the calls without a file use this
 * class's common file ({@link #DEFAULT_FILE}), the others the file they name.
 */
public class ProcessSafeSPUtil {
    /**
     * Kept apart from SharedPreferencesUtil.DEFAULT_FILE; renaming it leaves every value already
     * saved under the old name unread.
     */
    static final String DEFAULT_FILE = "process_safe_preferences";

    private static SharedPreferences prefs() {
        // The null context makes SharedPreferencesUtil open the file with the application context.
        return SharedPreferencesUtil.prefs(null, DEFAULT_FILE);
    }

    private static SharedPreferences prefs(Context context, String file) {
        return SharedPreferencesUtil.prefs(context, file);
    }

    public static String getString(String key, String defaultValue) {
        // A key stored under another type makes SharedPreferences throw ClassCastException rather
        // than return the default.
        return prefs().getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        // apply returns before the disk write, but a read right after already sees the new value
        // in memory; a null value removes the key.
        prefs().edit().putString(key, value).apply();
    }

    public static String getStringValue(String key, String defaultValue) {
        // Same as getString; both names read the same file and key.
        return getString(key, defaultValue);
    }

    public static void setStringValue(String key, String value) {
        // Same as putString.
        putString(key, value);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    /**
     * Same as putBoolean.
     */
    public static void setBoolean(String key, boolean value) {
        putBoolean(key, value);
    }

    public static int getInt(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static void setInt(String key, int value) {
        putInt(key, value);
    }

    public static long getLong(String key, long defaultValue) {
        return prefs().getLong(key, defaultValue);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static void setLong(String key, long value) {
        putLong(key, value);
    }

    /**
     * The context may be null, and then the application context opens the file.
     */
    public static String getString(Context context, String file, String key, String defaultValue) {
        return prefs(context, file).getString(key, defaultValue);
    }

    public static void putString(Context context, String file, String key, String value) {
        prefs(context, file).edit().putString(key, value).apply();
    }

    /**
     * Same as putString with a file.
     */
    public static void setString(Context context, String file, String key, String value) {
        putString(context, file, key, value);
    }

    /**
     * Same as getString with a file.
     */
    public static String getStringValue(Context context, String file, String key, String defaultValue) {
        return getString(context, file, key, defaultValue);
    }

    public static void setStringValue(Context context, String file, String key, String value) {
        putString(context, file, key, value);
    }

    public static boolean getBoolean(Context context, String file, String key, boolean defaultValue) {
        return prefs(context, file).getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context context, String file, String key, boolean value) {
        prefs(context, file).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String file, String key, int defaultValue) {
        return prefs(context, file).getInt(key, defaultValue);
    }

    public static void putInt(Context context, String file, String key, int value) {
        prefs(context, file).edit().putInt(key, value).apply();
    }

    /**
     * Same as getInt with a file.
     */
    public static int getIntValue(Context context, String file, String key, int defaultValue) {
        return getInt(context, file, key, defaultValue);
    }

    public static void setIntValue(Context context, String file, String key, int value) {
        putInt(context, file, key, value);
    }

    public static long getLong(Context context, String file, String key, long defaultValue) {
        return prefs(context, file).getLong(key, defaultValue);
    }

    public static void putLong(Context context, String file, String key, long value) {
        prefs(context, file).edit().putLong(key, value).apply();
    }

    /**
     * Keys saved as another type throw ClassCastException here, since SharedPreferences keeps the
     * type each value was stored with.
     */
    public static float getFloat(Context context, String file, String key, float defaultValue) {
        return prefs(context, file).getFloat(key, defaultValue);
    }

    public static void putFloat(Context context, String file, String key, float value) {
        prefs(context, file).edit().putFloat(key, value).apply();
    }

    /** Empties the file. */
    public static void clear(Context context, String file) {
        // Removes every key of the file, including keys that other code wrote to it; the copy on
        // disk is emptied in the background.
        prefs(context, file).edit().clear().apply();
    }
}
