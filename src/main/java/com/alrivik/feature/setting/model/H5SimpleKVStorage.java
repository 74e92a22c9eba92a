package com.alrivik.feature.setting.model;

import android.content.Context;

/**
 * The simple key-value store that the app's web pages and settings share (one preferences file).
 */
public class H5SimpleKVStorage {
    private static final String FILE = "h5_simple_kv_storage";

    public static String getString(Context context, String key, String defaultValue) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
