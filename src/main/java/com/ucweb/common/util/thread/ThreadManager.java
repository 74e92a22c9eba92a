package com.ucweb.common.util.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's threads. A task is posted to one of four queues, named by the callers' numbers:
 * {@link #THREAD_BACKGROUND} (0, a pool of background threads), {@link #THREAD_WORK} (1, one
 * worker thread that runs its tasks in order), {@link #THREAD_UI} (2, the main thread) and
 * {@link #THREAD_NORMAL} (3, a second ordered worker thread). A task waiting in any queue can be
 * taken back with {@link #removeRunnable}; one that has started runs to its end.
 */
public class ThreadManager {
    public static final int THREAD_BACKGROUND = 0;
    public static final int THREAD_WORK = 1;
    public static final int THREAD_UI = 2;
    public static final int THREAD_NORMAL = 3;

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    private static Handler sWorkHandler;
    private static Handler sNormalHandler;
    /** Holds the background tasks until their time comes, then hands them to the pool. */
    private static Handler sBackgroundDelayHandler;
    private static ExecutorService sBackgroundPool;

    /** A task that is handed a value before it is posted, read back with {@link #getArg()}. */
    public abstract static class RunnableEx<T> implements Runnable {
        private volatile T mArg;

        public void setArg(T arg) {
            mArg = arg;
        }

        public T getArg() {
            return mArg;
        }
    }

    /** A start-up task, named for the traces that follow the start. */
    public abstract static class StartUpRunnable implements Runnable {
        public abstract String getName();
    }

    private static synchronized Handler looperHandler(int type) {
        if (type == THREAD_WORK) {
            if (sWorkHandler == null) {
                sWorkHandler = new Handler(startThread("ThreadManager-work"));
            }
            return sWorkHandler;
        }
        if (sNormalHandler == null) {
            sNormalHandler = new Handler(startThread("ThreadManager-normal"));
        }
        return sNormalHandler;
    }

    private static synchronized Handler backgroundDelayHandler() {
        if (sBackgroundDelayHandler == null) {
            sBackgroundDelayHandler = new Handler(startThread("ThreadManager-delay"));
        }
        return sBackgroundDelayHandler;
    }

    private static Looper startThread(String name) {
        HandlerThread thread = new HandlerThread(name);
        thread.setDaemon(true);
        thread.start();
        return thread.getLooper();
    }

    public static synchronized ExecutorService getBackgroundExecutor() {
        if (sBackgroundPool == null) {
            int cores = Math.max(2, Runtime.getRuntime().availableProcessors());
            ThreadPoolExecutor pool = new ThreadPoolExecutor(cores, cores, 30, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<>(), daemonFactory("ThreadManager-bg"));
            pool.allowCoreThreadTimeOut(true);
            sBackgroundPool = pool;
        }
        return sBackgroundPool;
    }

    public static ExecutorService getExecutor() {
        return getBackgroundExecutor();
    }

    /** A pool of its own with a fixed number of threads, for a caller that limits its tasks. */
    public static ExecutorService getFixSizeThreadPool(int size) {
        return Executors.newFixedThreadPool(Math.max(1, size), daemonFactory("ThreadManager-fix"));
    }

    public static Looper getWorkLooper() {
        return looperHandler(THREAD_WORK).getLooper();
    }

    private static ThreadFactory daemonFactory(String prefix) {
        AtomicInteger count = new AtomicInteger();
        return runnable -> {
            Thread thread = new Thread(runnable, prefix + "-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        };
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** Posts the task to the queue of the given type, to run after the delay (ms). */
    public static void postDelayed(int type, Runnable runnable, long delayMillis) {
        if (runnable == null) {
            return;
        }
        long when = SystemClock.uptimeMillis() + Math.max(0, delayMillis);
        if (type == THREAD_UI) {
            sMainHandler.postAtTime(runnable, runnable, when);
        } else if (type == THREAD_WORK || type == THREAD_NORMAL) {
            looperHandler(type).postAtTime(runnable, runnable, when);
        } else {
            // The background tasks wait their time in a queue of their own, so that a removal before
            // the pool takes them holds, as for the other queues.
            backgroundDelayHandler().postAtTime(() -> getBackgroundExecutor().execute(runnable), runnable, when);
        }
    }

    public static void post(int type, Runnable runnable) {
        postDelayed(type, runnable, 0);
    }

    /**
     * Runs {@code pre} on the calling side's queue first when given, then {@code runnable} on the
     * queue of {@code type}, then {@code callback} on the main thread (or, when
     * {@code callbackOnMain} is false, right after the task on its own thread).
     */
    public static void post(int type, Runnable pre, Runnable runnable, Runnable callback, boolean callbackOnMain) {
        if (pre != null) {
            pre.run();
        }
        post(type, () -> {
            try {
                runnable.run();
            } finally {
                if (callback != null) {
                    if (callbackOnMain) {
                        post(THREAD_UI, callback);
                    } else {
                        callback.run();
                    }
                }
            }
        });
    }

    public static void post(int type, Runnable runnable, Runnable callback) {
        post(type, null, runnable, callback, true);
    }

    public static void postWithCallback(int type, Runnable pre, Runnable runnable, Runnable callback, boolean callbackOnMain) {
        post(type, pre, runnable, callback, callbackOnMain);
    }

    public static void postWithCallback(int type, Runnable runnable, Runnable callback) {
        post(type, null, runnable, callback, true);
    }

    /** The main thread's queue. */
    public static void post(Runnable runnable) {
        post(THREAD_UI, runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        postDelayed(THREAD_UI, runnable, delayMillis);
    }

    public static void postDelayedOnThread(int type, Runnable runnable, long delayMillis) {
        postDelayed(type, runnable, delayMillis);
    }

    public static void postToThread(int type, Runnable runnable) {
        post(type, runnable);
    }

    /** Runs the task now when called on the main thread, else posts it there. */
    public static void runOnUiThread(Runnable runnable) {
        if (isMainThread()) {
            runnable.run();
        } else {
            post(THREAD_UI, runnable);
        }
    }

    public static void runOnMainThread(Runnable runnable) {
        runOnUiThread(runnable);
    }

    public static void runOnMain(Runnable runnable) {
        runOnUiThread(runnable);
    }

    public static void runOnUiThreadDelayed(Runnable runnable, long delayMillis) {
        postDelayed(THREAD_UI, runnable, delayMillis);
    }

    public static void postOnUiThread(Runnable runnable) {
        post(THREAD_UI, runnable);
    }

    public static void postToMainThread(Runnable runnable) {
        post(THREAD_UI, runnable);
    }

    public static void postOnMainThread(Runnable runnable) {
        post(THREAD_UI, runnable);
    }

    public static void postToMain(Runnable runnable) {
        post(THREAD_UI, runnable);
    }

    public static void postOnMain(Runnable runnable) {
        post(THREAD_UI, runnable);
    }

    public static void postMain(Runnable runnable) {
        post(THREAD_UI, runnable);
    }

    public static void postToUi(Runnable runnable) {
        post(THREAD_UI, runnable);
    }

    public static void postUIThread(Runnable runnable) {
        post(THREAD_UI, runnable);
    }

    public static void postTask(Runnable runnable) {
        post(THREAD_UI, runnable);
    }

    public static void postMainDelayed(Runnable runnable, long delayMillis) {
        postDelayed(THREAD_UI, runnable, delayMillis);
    }

    public static void postOnMainDelayed(Runnable runnable, long delayMillis) {
        postDelayed(THREAD_UI, runnable, delayMillis);
    }

    public static void postDelayedOnMain(Runnable runnable, long delayMillis) {
        postDelayed(THREAD_UI, runnable, delayMillis);
    }

    public static void postOnUiDelayed(Runnable runnable, long delayMillis) {
        postDelayed(THREAD_UI, runnable, delayMillis);
    }

    public static void postDelayedTask(Runnable runnable, long delayMillis) {
        postDelayed(THREAD_UI, runnable, delayMillis);
    }

    /** The background pool. */
    public static void execute(Runnable runnable) {
        post(THREAD_BACKGROUND, runnable);
    }

    public static void execute(int type, Runnable runnable) {
        post(type, runnable);
    }

    /** The background pool after the delay; {@code callback}, when given, on the main thread after it. */
    public static void execute(Runnable runnable, Runnable callback, long delayMillis) {
        if (callback == null) {
            postDelayed(THREAD_BACKGROUND, runnable, delayMillis);
            return;
        }
        Runnable task = () -> {
            try {
                runnable.run();
            } finally {
                post(THREAD_UI, callback);
            }
        };
        // Queued under the caller's task, so that removeRunnable with that task takes it back.
        backgroundDelayHandler().postAtTime(() -> getBackgroundExecutor().execute(task), runnable,
                SystemClock.uptimeMillis() + Math.max(0, delayMillis));
    }

    public static void executeDelayed(Runnable runnable, long delayMillis) {
        postDelayed(THREAD_BACKGROUND, runnable, delayMillis);
    }

    public static void executeInBackground(Runnable runnable) {
        execute(runnable);
    }

    public static void runInBackground(Runnable runnable) {
        execute(runnable);
    }

    public static void runOnBackground(Runnable runnable) {
        execute(runnable);
    }

    public static void runOnBackgroundThread(Runnable runnable) {
        execute(runnable);
    }

    public static void postBackground(Runnable runnable) {
        execute(runnable);
    }

    public static void postOnBackgroundDelayed(Runnable runnable, long delayMillis) {
        postDelayed(THREAD_BACKGROUND, runnable, delayMillis);
    }

    public static void runOnIoThread(Runnable runnable) {
        execute(runnable);
    }

    /** The ordered worker thread. */
    public static void runInWorker(Runnable runnable) {
        post(THREAD_WORK, runnable);
    }

    public static void runOnWorkerThread(Runnable runnable) {
        post(THREAD_WORK, runnable);
    }

    /** Takes the task back from every queue it waits in. */
    public static void removeRunnable(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        sMainHandler.removeCallbacksAndMessages(runnable);
        Handler work;
        Handler normal;
        Handler delay;
        synchronized (ThreadManager.class) {
            work = sWorkHandler;
            normal = sNormalHandler;
            delay = sBackgroundDelayHandler;
        }
        for (Handler handler : new Handler[]{work, normal, delay}) {
            if (handler != null) {
                handler.removeCallbacksAndMessages(runnable);
            }
        }
    }

    public static void removeCallbacks(Runnable runnable) {
        removeRunnable(runnable);
    }

    public static void removeTask(Runnable runnable) {
        removeRunnable(runnable);
    }
}
