/*
 * Writes the study processing's messages to the Android log under one tag: log and info at info
 * level, debug at debug level.
 */
package com.alrivik.feature.study.edit.task.net.direct.utils;

import android.util.Log;

/** The study processing's log, under one tag. */
public class ULogUtils {
    static final String TAG = "StudyTask";

    public static void log(String message) {
        Log.i(TAG, message);
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }
}
