/*
 * Runs Runnables on two lazily created fixed-size thread pools, main and background, and posts to
 * the main looper through a lazily created Handler. Each pool has min(5, available processors)
 * threads whose idle threads time out after 10 s. DefaultThreadFactory sets the priority of each
 * thread and passes any Throwable that escapes a worker to an UncaughtThrowableStrategy, which
 * logs it by default. The pool and Handler fields are created under a shared lock on first use.
 */
package com.elmeza.group;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class GroupThreadPoolManager {
    private static final String TAG = "GroupThreadManager";
    private static final int MAX_THREAD_COUNT = 5;
    /**
     * Zero means not yet computed; a race only makes two threads compute and store the same value.
     */
    private static volatile int bestThreadCount = 0;

    static {
        ReportUtil.addClassCallTime(549314112);
    }

    private static ExecutorService mainExecutor = null;
    private static ExecutorService backgroundExecutor = null;
    private static final Object lock = new Object();
    private static Handler mainHandler = null;

    /**
     * 计算最优的线程数
     */
    public static int calculateBestThreadCount() {
        // Example: on 8 processors the count is min(5, 8) = 5, and on 2 processors it is 2.
        if (bestThreadCount == 0) {
            bestThreadCount = Math.min(MAX_THREAD_COUNT, Runtime.getRuntime().availableProcessors());
            new StringBuilder().append("[calculateBestThreadCount] bestThreadCount: ").append(bestThreadCount);
        }
        return bestThreadCount;
    }

    /**
     * 创建线程池
     */
    private static ExecutorService createExecutor(String prefix) {
        // Core and maximum sizes are equal and the queue is unbounded, so the pool never grows
        // past this count; extra tasks wait in the queue instead of being rejected.
        int bestThreadCount = calculateBestThreadCount();
        ThreadPoolExecutor executor =
                new ThreadPoolExecutor(
                        bestThreadCount,
                        bestThreadCount,
                        10000,
                        TimeUnit.MILLISECONDS,
                        new LinkedBlockingQueue<Runnable>(),
                        new DefaultThreadFactory(prefix, UncaughtThrowableStrategy.DEFAULT));
        // Lets even core threads exit after 10000 ms idle, so an unused pool holds no threads; the
        // factory creates new ones on demand.
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    public enum UncaughtThrowableStrategy {
        /**
         * Silently ignores uncaught throwables.
         */
        IGNORE,
        /**
         * Logs the uncaught throwable at error level. This is the default behavior.
         */
        LOG {
            @Override
            protected void handle(Throwable t) {
                if (t != null && Log.isLoggable(TAG, Log.ERROR)) {
                    Log.e(TAG, "Request threw uncaught throwable", t);
                }
            }
        },
        /**
         * Rethrows uncaught throwables wrapped in a RuntimeException.
         */
        @SuppressWarnings("deprecation")
        THROW {
            // The base handle does nothing, so THROW does not log; it only rethrows wrapped, and
            // the exception leaves the worker thread's run.
            @Override
            protected void handle(Throwable t) {
                super.handle(t);
                if (t != null) {
                    throw new RuntimeException("Request threw uncaught throwable", t);
                }
            }
        };

        /**
         * This is the default behavior.
         */
        public static final UncaughtThrowableStrategy DEFAULT = LOG;

        protected void handle(Throwable t) {
            // Do nothing.
        }
    }

    /**
     * One factory per pool. threadNum grows under the method lock and never resets, so threads
     * recreated after a timeout get new names, for example thumb-group_main-thread-0, then -1.
     */
    private static final class DefaultThreadFactory implements ThreadFactory {
        private static final int THREAD_PRIORITY = 9;
        private final String namePrefix;
        private int threadNum = 0;
        final UncaughtThrowableStrategy uncaughtThrowableStrategy;

        static {
            ReportUtil.addClassCallTime(1537082982);
        }

        DefaultThreadFactory(String name, UncaughtThrowableStrategy uncaughtThrowableStrategy) {
            namePrefix = name;
            this.uncaughtThrowableStrategy = uncaughtThrowableStrategy;
        }

        @Override
        public synchronized Thread newThread(@NonNull Runnable runnable) {
            Thread result =
                    new Thread(runnable, "thumb-" + namePrefix + "-thread-" + threadNum) {
                        @Override
                        public void run() {
                            // Sets the priority from inside run, so it applies to the new worker
                            // thread itself and not to the thread that called newThread.
                            android.os.Process.setThreadPriority(THREAD_PRIORITY);
                            try {
                                super.run();
                            } catch (Throwable t) {
                                // Reached only when a Throwable ends the worker loop; the thread
                                // then finishes and the pool starts a replacement for later tasks.
                                uncaughtThrowableStrategy.handle(t);
                            }
                        }
                    };
            threadNum++;
            return result;
        }
    }

    /**
     * The executor is created under the lock on first call; later calls only submit.
     */
    public static void executeOnMainPool(Runnable runnable) {
        synchronized (lock) {
            if (mainExecutor == null) {
                mainExecutor = createExecutor("group_main");
            }
        }
        // execute runs the runnable directly on a worker, so exceptions it throws escape the
        // worker loop and reach the strategy.
        mainExecutor.execute(runnable);
    }

    public static void executeOnBackgroundPool(Runnable runnable) {
        synchronized (lock) {
            if (backgroundExecutor == null) {
                backgroundExecutor = createExecutor("group_background");
            }
        }
        backgroundExecutor.execute(runnable);
    }

    /**
     * Lazily creates a Handler on the main looper, checked once outside and again inside the lock,
     * and shares it with postToMainThreadDelayed.
     */
    public static void postToMainThread(Runnable runnable) {
        if (mainHandler == null) {
            synchronized (lock) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        mainHandler.post(runnable);
    }

    public static void postToMainThreadDelayed(Runnable runnable, long delay) {
        if (mainHandler == null) {
            synchronized (lock) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        mainHandler.postDelayed(runnable, delay);
    }

    private void doNothing() {

    }
}
