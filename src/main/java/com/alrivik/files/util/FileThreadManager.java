package com.alrivik.files.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The threads of the file features: THREAD_MAIN (0) is the main thread (the Flutter pages' replies),
 * any other type the one file worker, which runs the file database's work in order.
 */
public final class FileThreadManager {
    public static final int THREAD_MAIN = 0;
    public static final int THREAD_FILE = 2;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ExecutorService FILE = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "file_db");
        thread.setDaemon(true);
        return thread;
    });

    private FileThreadManager() {
    }

    public static void post(int type, Runnable runnable) {
        if (type == THREAD_MAIN) {
            MAIN.post(runnable);
        } else {
            FILE.execute(runnable);
        }
    }
}
