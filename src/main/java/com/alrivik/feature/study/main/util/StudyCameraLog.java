package com.alrivik.feature.study.main.util;

import android.util.Log;

/** The study camera's log: its messages and errors under the caller's tag. */
public class StudyCameraLog {

    public static void log(String tag, String message) {
        Log.i(tag, message);
    }

    public static void logError(String tag, String message) {
        Log.e(tag, message);
    }
}
