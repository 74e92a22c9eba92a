package com.alrivik.feature.searchpage;

import android.util.Log;

/** The search page's log, under one tag prefix. */
public final class SearchPageULog {

    private static final String TAG_PREFIX = "SearchPage.";

    private SearchPageULog() {
    }

    public static void info(String tag, String message) {
        Log.i(TAG_PREFIX + tag, String.valueOf(message));
    }
}
