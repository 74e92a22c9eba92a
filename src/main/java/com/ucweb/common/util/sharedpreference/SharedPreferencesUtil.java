/*
 * Typed get and put calls over Android preference files, each opened through prefs in private
 * mode. The calls that take a context and file use those; the shorter ones use DEFAULT_FILE with
 * the application context. Several names are aliases that forward to another method, so a key
 * written under one name can be read back under any of them. ProcessSafeSPUtil opens its files
 * through prefs as well, so both classes reach the same preferences for the same file name.
 */
package com.ucweb.common.util.sharedpreference;

import android.content.Context;
import android.content.SharedPreferences;

import com.ucweb.common.util.ContextManager;

import java.util.Map;

/**
 * Values kept in the app's preference files: each call names the file, or uses this class's
 * common file ({@link #DEFAULT_FILE}). Writes are applied at once in memory and saved to disk in
 * the background.
 */
public class SharedPreferencesUtil {
    /**
     * Common file for the calls that name no file; ProcessSafeSPUtil uses a different one.
     */
    static final String DEFAULT_FILE = "common_shared_preferences";

    /**
     * Package-private so that ProcessSafeSPUtil opens files the same way; a null context falls
     * back to the application context.
     */
    static SharedPreferences prefs(Context context, String file) {
        Context ctx = context != null ? context : ContextManager.getApplicationContext();
        // MODE_PRIVATE keeps the file to this app, and Android keeps one instance per file name in
        // the process, so calling this on every access reuses it.
        return ctx.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    private static SharedPreferences prefs() {
        return prefs(null, DEFAULT_FILE);
    }

    public static String getString(Context context, String file, String key, String defaultValue) {
        return prefs(context, file).getString(key, defaultValue);
    }

    public static void putString(Context context, String file, String key, String value) {
        // A null value removes the key, as SharedPreferences.Editor does.
        prefs(context, file).edit().putString(key, value).apply();
    }

    public static String readString(Context context, String file, String key, String defaultValue) {
        // Alias of getString with a file.
        return getString(context, file, key, defaultValue);
    }

    public static void writeString(Context context, String file, String key, String value) {
        // Alias of putString with a file.
        putString(context, file, key, value);
    }

    public static boolean getBoolean(Context context, String file, String key, boolean defaultValue) {
        return prefs(context, file).getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context context, String file, String key, boolean value) {
        prefs(context, file).edit().putBoolean(key, value).apply();
    }

    public static boolean getBooleanFromPrefs(Context context, String file, String key, boolean defaultValue) {
        // Alias of getBoolean with a file.
        return getBoolean(context, file, key, defaultValue);
    }

    public static void putBooleanToPrefs(Context context, String file, String key, boolean value) {
        // Alias of putBoolean with a file.
        putBoolean(context, file, key, value);
    }

    public static int getInt(Context context, String file, String key, int defaultValue) {
        return prefs(context, file).getInt(key, defaultValue);
    }

    public static void putInt(Context context, String file, String key, int value) {
        prefs(context, file).edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String file, String key, long defaultValue) {
        return prefs(context, file).getLong(key, defaultValue);
    }

    public static void putLong(Context context, String file, String key, long value) {
        prefs(context, file).edit().putLong(key, value).apply();
    }

    public static void setLongValue(Context context, String file, String key, long value) {
        // Alias of putLong with a file.
        putLong(context, file, key, value);
    }

    public static boolean contains(Context context, String file, String key) {
        // True for a key stored under any type, even one that a typed get of another type would
        // throw on.
        return prefs(context, file).contains(key);
    }

    public static Map<String, ?> getAll(Context context, String file) {
        // The map comes straight from SharedPreferences and must not be changed; copy it before
        // editing.
        return prefs(context, file).getAll();
    }

    public static String getString(String key, String defaultValue) {
        // Reads DEFAULT_FILE; the same key passed with a file names a different entry.
        return prefs().getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static void setBoolean(String key, boolean value) {
        putBoolean(key, value);
    }

    public static int getInt(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long defaultValue) {
        return prefs().getLong(key, defaultValue);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    // the read-aloud speeds

    public static float getFloat(String key, float defaultValue) {
        // Gives the default when the key is absent; a key saved as another type throws
        // ClassCastException.
        return prefs().getFloat(key, defaultValue);
    }

    public static void putFloat(String key, float value) {
        // Written to memory at once and to disk in the background, like every put here.
        prefs().edit().putFloat(key, value).apply();
    }
}
