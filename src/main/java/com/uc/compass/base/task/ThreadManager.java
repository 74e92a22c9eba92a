/*
 * Supplies the shared threads for background work: a lazily built scheduled pool for immediate,
 * delayed and periodic tasks, one resident HandlerThread named Compass-rsd, and a main-looper
 * Handler created on first request. Work the pool rejects is reposted to the resident thread. Each
 * thread made by the factory gets the Compass name prefix and an uncaught-exception handler that
 * logs.
 */
package com.uc.compass.base.task;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.uc.compass.base.Log;

import java.util.Locale;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

class ThreadManager {
    private static final String TAG = "ThreadManager";
    /**
     * Must stay above sResidentThread: static fields initialize in textual order and
     * sResidentThread's initializer calls sThreadFactory.
     */
    private static final ThreadFactory sThreadFactory = new ThreadFactory();
    private static final ThreadPoolExecutorWrapper sExecutor = new ThreadPoolExecutorWrapper();
    private static final HandlerThreadWrapper sResidentThread =
            new HandlerThreadWrapper(sThreadFactory.getThreadName("rsd"));

    public static final void execute(Runnable task) {
        sExecutor.execute(task);
    }

    public static final void executeInResidentThread(Runnable runnable) {
        sResidentThread.post(runnable);
    }

    public static final Handler getResidentThreadHandler() {
        return sResidentThread.getHandler();
    }

    private static final Object sLock = new Object();
    private static Handler sUiThreadHandler;

    public static Handler getUiThreadHandler() {
        synchronized (sLock) {
            // Created under sLock so concurrent first callers share one Handler.
            if (sUiThreadHandler == null) {
                sUiThreadHandler = new Handler(Looper.getMainLooper());
            }
            return sUiThreadHandler;
        }
    }

    public static final void schedule(Runnable task, long delayMillis) {
        sExecutor.schedule(task, delayMillis);
    }

    public static void scheduleWithFixedDelay(Runnable runnable, long delay, long period, TimeUnit timeUnit) {
        sExecutor.scheduleWithFixedDelay(runnable, delay, period, timeUnit);
    }

    private static class ThreadPoolExecutorWrapper implements RejectedExecutionHandler {
        /**
         * Three core threads, which exit after 30 idle seconds because core-thread timeout is
         * enabled in createExecutor.
         */
        private static final int CORE_POOL_SIZE = 3;
        private static final int KEEP_ALIVE_TIME = 30;
        private volatile ScheduledThreadPoolExecutor mExecutor;

        private synchronized ScheduledThreadPoolExecutor createExecutor() {
            ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(CORE_POOL_SIZE, sThreadFactory, this);
            executor.setKeepAliveTime(KEEP_ALIVE_TIME, TimeUnit.SECONDS);
            // allowCoreThreadTimeOut(true) requires a keep-alive above zero, so the keep-alive
            // line must come first.
            executor.allowCoreThreadTimeOut(true);
            return executor;
        }

        private ScheduledThreadPoolExecutor getExecutor() {
            // The pool is built on first use rather than at class load.
            if (mExecutor == null) {
                mExecutor = createExecutor();
            }
            return mExecutor;
        }

        public void execute(Runnable task) {
            getExecutor().execute(task);
        }

        public void schedule(Runnable task, long delayMillis) {
            getExecutor().schedule(task, delayMillis, TimeUnit.MILLISECONDS);
        }

        public void scheduleWithFixedDelay(Runnable runnable, long delay, long period, TimeUnit timeUnit) {
            getExecutor().scheduleWithFixedDelay(runnable, delay, period, timeUnit);
        }

        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            Log.w(TAG, "rejectedExecution task:" + r);
            executeInResidentThread(r);
        }
    }

    private static class HandlerThreadWrapper {
        private HandlerThread mThread;
        private Handler mHandler;

        public HandlerThreadWrapper(String name) {
            // start must come before getLooper, which yields a looper only once the thread is
            // running.
            mThread = new HandlerThread(name);
            mThread.start();
            mHandler = new Handler(mThread.getLooper());
        }

        public Handler getHandler() {
            return mHandler;
        }

        public void post(Runnable runnable) {
            mHandler.post(runnable);
        }

        public void postDelayed(Runnable runnable, long delayMillis) {
            mHandler.postDelayed(runnable, delayMillis);
        }

        /**
         * Returns HandlerThread.quit's result, which is false if the thread has no looper.
         */
        public boolean quit() {
            return mThread.quit();
        }
    }

    public static class ThreadFactory implements java.util.concurrent.ThreadFactory {
        private static final String THREAD_NAME_PREFIX = "Compass";
        /**
         * Shared counter starting at 1, so pool threads are named Compass-1, Compass-2 and so on.
         */
        private static final AtomicInteger sCount = new AtomicInteger(1);

        private static final Thread.UncaughtExceptionHandler sUncaughtExceptionHandler = new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                Log.w(TAG, t.getName() + " uncaughtException", e);
            }
        };

        public Thread createThread(Runnable runnable) {
            return createThread(String.valueOf(sCount.getAndIncrement()), runnable);
        }

        public String getThreadName(String suffix) {
            // Example: suffix "rsd" gives "Compass-rsd".
            return String.format(Locale.ENGLISH, "%s-%s", THREAD_NAME_PREFIX, suffix);
        }

        @Override
        public Thread newThread(Runnable r) {
            return createThread(r);
        }

        public Thread createThread(String name, Runnable runnable) {
            Thread thread = new Thread(runnable, getThreadName(name));
            // The handler only logs, so an exception thrown on these threads is reported in the
            // log with no further handling here.
            thread.setUncaughtExceptionHandler(sUncaughtExceptionHandler);

            Log.d(TAG, "createThread " + thread + ", name:" + thread.getName() + ", id:" + thread.getId());
            return thread;
        }
    }
}
