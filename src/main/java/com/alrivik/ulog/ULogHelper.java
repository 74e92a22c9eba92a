package com.alrivik.ulog;

import com.ucweb.common.util.thread.ThreadManager;

/** Helpers of the browser's log: a line that must be written in order goes through the main thread. */
public class ULogHelper {
    /** Runs the logging on the main thread: at once there, else posted to it. */
    public static void mainThread(Runnable log) {
        ThreadManager.runOnUiThread(log);
    }
}
