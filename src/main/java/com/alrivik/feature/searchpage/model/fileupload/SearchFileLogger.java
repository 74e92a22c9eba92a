package com.alrivik.feature.searchpage.model.fileupload;

import android.util.Log;

/** The search page's file upload log, under one tag (SearchFileLoggerKt.TAG) with the caller's name. */
public final class SearchFileLogger {

    private SearchFileLogger() {
    }

    public static void info(String tag, String message) {
        Log.i(SearchFileLoggerKt.TAG, tag + ": " + message);
    }

    public static void error(String tag, String message) {
        Log.e(SearchFileLoggerKt.TAG, tag + ": " + message);
    }
}
