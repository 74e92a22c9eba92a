/*
 * Runs work either on the main thread through one shared Handler or on a bounded background pool.
 * The pool grows past its core threads toward the maximum only after the 128-slot queue fills, and
 * even core threads end after 30 idle seconds. clear cancels pending main-thread posts and drops
 * queued background tasks, but running tasks finish.
 */
package com.aliyun.tongyi.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程池工具类
 */

public class ThreadPoolUtil {
    private static final String TAG = ThreadPoolUtil.class.getName();
    private static Handler sMainHandler = new Handler(Looper.getMainLooper());
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Gives between 2 and 4 core threads: 8 CPUs give min(7, 4) = 4, and 2 CPUs give max(2, 1) =
     * 2. The maximum for 8 CPUs is 8 * 2 + 1 = 17.
     */
    private static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
    private static final int KEEP_ALIVE_SECONDS = 30;

    private static final BlockingQueue<Runnable> POOL_WORK_QUEUE = new LinkedBlockingQueue<>(128);
    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        public Thread newThread(Runnable r) {
            // Threads are named "ThreadUtils #1", "ThreadUtils #2" and so on, from one counter
            // shared by the pool.
            return new Thread(r, "ThreadUtils #" + mCount.getAndIncrement());
        }
    };

    private static final ThreadPoolExecutor THREAD_POOL_EXECUTOR =
            new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE_SECONDS,
                    TimeUnit.SECONDS, POOL_WORK_QUEUE, THREAD_FACTORY);

    static {
        THREAD_POOL_EXECUTOR.allowCoreThreadTimeOut(true);
    }

    public static void runOnUiThread(Runnable runnable) {
        // A zero delay still posts to the end of the main queue, so the runnable runs later even
        // when called on the main thread.
        runOnUiThread(runnable, 0);
    }

    public static void runOnUiThread(Runnable runnable, long delayed) {
        sMainHandler.postDelayed(runnable, delayed);
    }

    public static void removeRunnableOnUiThread(Runnable runnable) {
        sMainHandler.removeCallbacks(runnable);
    }

    public static void runOnSubThread(Runnable runnable) {
        // When the queue holds 128 tasks and the pool is at its maximum size, or the pool is shut
        // down, the task is dropped with only a log.
        if ((THREAD_POOL_EXECUTOR.getQueue().size() != 128
                || THREAD_POOL_EXECUTOR.getPoolSize() < MAXIMUM_POOL_SIZE)
                && !THREAD_POOL_EXECUTOR.isShutdown()) {
            THREAD_POOL_EXECUTOR.execute(runnable);
            return;
        }
        Log.e(TAG, "线程池爆满警告，请查看是否开启了过多的耗时线程");
    }

    public static <T> Future<T> runOnSubThread(Callable<T> callable) {
        // The warning does not stop the submit. With a full pool or after shutdown, the executor's
        // default handler throws RejectedExecutionException.
        if (THREAD_POOL_EXECUTOR.getQueue().size() == 128 || THREAD_POOL_EXECUTOR.isShutdown()) {
            Log.e(TAG, "线程池爆满警告，请查看是否开启了过多的耗时线程");
        }
        return THREAD_POOL_EXECUTOR.submit(callable);
    }

    public static void clear() {
        // A null token removes every callback and message on the shared main Handler, including
        // ones posted by other callers.
        sMainHandler.removeCallbacksAndMessages(null);
        THREAD_POOL_EXECUTOR.getQueue().clear();
    }

}
