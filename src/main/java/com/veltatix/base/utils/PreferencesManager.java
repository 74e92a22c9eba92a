/*
 * Stores the last undo or redo record in a private SharedPreferences file through one shared
 * instance, opened on first use.
 */
package com.veltatix.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The editor's own settings: the last undo or redo record moved to. */
public final class PreferencesManager {

    private static final PreferencesManager INSTANCE = new PreferencesManager();
    private static final String KEY_RECORD_INFO = "record_info";

    private SharedPreferences preferences;

    private PreferencesManager() {
    }

    public static PreferencesManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Only the first usable context opens the file, and its application context is kept rather
        // than the caller's context.
        if (preferences == null && context != null) {
            preferences = context.getApplicationContext().getSharedPreferences("editor_preferences", Context.MODE_PRIVATE);
        }
    }

    public void setRecordInfo(String recordInfo) {
        // If init has not run yet, the file is opened through Utils.getApp(); if that also fails,
        // the value is dropped.
        if (preferences == null) {
            init(Utils.getApp());
        }
        if (preferences != null) {
            preferences.edit().putString(KEY_RECORD_INFO, recordInfo).apply();
        }
    }
}
