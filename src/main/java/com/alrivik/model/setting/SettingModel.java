/*
 * A process-wide singleton wraps one private preference file, reached again through the
 * application context on each call, with a getter and setter pair for each of boolean, int, long,
 * float and string. Setters commit with apply, so reads see the new value at once and the disk
 * write happens later.
 */
package com.alrivik.model.setting;

import android.content.Context;
import android.content.SharedPreferences;

import com.ucweb.common.util.ContextManager;

/**
 * The browser's settings, under the keys of {@link SettingDef}, kept in one preference file. A
 * setting never written answers its caller's default.
 */
public class SettingModel {
    static final String FILE = "browser_settings";

    private static final SettingModel INSTANCE = new SettingModel();

    public static SettingModel getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return ContextManager.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /**
     * A key stored under another type makes SharedPreferences throw ClassCastException instead of
     * returning the default, so each key must keep one type across all setters.
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    public void setBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }

    public void setInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defaultValue) {
        return prefs().getLong(key, defaultValue);
    }

    public void setLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public float getFloat(String key, float defaultValue) {
        return prefs().getFloat(key, defaultValue);
    }

    public void setFloat(String key, float value) {
        prefs().edit().putFloat(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    /**
     * Writing null through putString removes the key, so a later getString answers the caller's
     * default.
     */
    public void setString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
