package com.uc.platform.base.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the maker's platform thread helper (com.uc.platform.base.util.ThreadUtils): runs a
 * task on the main thread, at once when called there, else posted to the main looper.
 */
public final class ThreadUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ThreadUtils() {
    }

    public static void runOnUiThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }
}
