// Stand-in for the utility SDK's threads (com.uc.util.base.thread): the app's own
// com.ucweb.common.util.thread.ThreadManager and its queues, with the SDK's other names.
package com.uc.util.base.thread;

public class ThreadManager extends com.ucweb.common.util.thread.ThreadManager {
    public abstract static class RunnableEx<T> extends com.ucweb.common.util.thread.ThreadManager.RunnableEx<T> {
    }

    public static void runInUIThread(Runnable runnable) {
        runOnUiThread(runnable);
    }

    /** The task on the worker thread, then the callback on the main thread. */
    public static void postWorkThread(Runnable runnable, Runnable callback) {
        post(THREAD_WORK, runnable, callback);
    }

    public static void postBackgroundThread(Runnable runnable) {
        post(THREAD_BACKGROUND, runnable);
    }

    public static void postBackgroundThreadDelayed(Runnable runnable, long delayMillis) {
        postDelayed(THREAD_BACKGROUND, runnable, delayMillis);
    }
}
