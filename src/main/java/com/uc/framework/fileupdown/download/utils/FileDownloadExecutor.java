/*
 * Runs delayed tasks on one background HandlerThread, started lazily by the first postDelay or
 * removeCallbacks; handler() is synchronized so concurrent first calls cannot start two threads.
 */
package com.uc.framework.fileupdown.download.utils;

import android.os.Handler;
import android.os.HandlerThread;

/** The download framework's background thread for delayed work (such as the transcoding status polls). */
public class FileDownloadExecutor {
    private static Handler sHandler;

    private static synchronized Handler handler() {
        if (sHandler == null) {
            HandlerThread thread = new HandlerThread("FileDownloadExecutor");
            thread.start();
            sHandler = new Handler(thread.getLooper());
        }
        return sHandler;
    }

    public static void postDelay(Runnable task, long delayMillis) {
        handler().postDelayed(task, delayMillis);
    }

    /**
     * Drops pending posts of this same Runnable instance that have not run yet.
     */
    public static void removeCallbacks(Runnable task) {
        handler().removeCallbacks(task);
    }
}
