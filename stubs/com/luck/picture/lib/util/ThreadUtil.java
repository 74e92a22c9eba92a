// Stand-in for the picture selector fork's thread helper (com.luck.picture.lib.util.ThreadUtil); the
// served PictureSelector (v3) has no such class. Posts work to the main thread's looper.
package com.luck.picture.lib.util;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Runs the task now when called on the main thread, else posts it there. */
    public static void runInMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    public static void postInMainThread(Runnable runnable) {
        MAIN.post(runnable);
    }

    public static void postInMainThread(Runnable runnable, long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
    }
}
