/*
 * Static helpers that read and write booleans and strings in one private preference file, reopened
 * through the application context on each call; writes go through apply, so a later read in the
 * process sees the new value at once while the disk write finishes in the background.
 */
package com.alrivik.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.ucweb.common.util.ContextManager;

/** The browser's flags (developer switches, things shown once ...), kept in one preference file. */
public class SettingFlags {
    static final String FILE = "setting_flags";

    private static SharedPreferences prefs() {
        return ContextManager.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /**
     * A flag never written reads as false.
     */
    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    public static void setBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public static void setString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /**
     * Uses the same file and keys as getString, and setStringValue likewise writes what getString
     * reads.
     */
    public static String getStringValue(String key, String defaultValue) {
        return getString(key, defaultValue);
    }

    public static void setStringValue(String key, String value) {
        setString(key, value);
    }
}
