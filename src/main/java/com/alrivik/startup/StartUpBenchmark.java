package com.alrivik.startup;

import android.os.SystemClock;
import android.util.Log;

/**
 * Start-up milestones, each logged with the time since the process's clock was read first here (the
 * start); the home page's logo drawn closes the start.
 */
public final class StartUpBenchmark {
    private static final String TAG = "StartUpBenchmark";
    private static final long START = SystemClock.elapsedRealtime();

    private StartUpBenchmark() {
    }

    public static void record(String milestone) {
        Log.i(TAG, milestone + " " + (SystemClock.elapsedRealtime() - START) + "ms");
    }

    public static void onLogoPosted() {
        record("logo");
    }
}
