/*
 * Runs thumbnail work on two lazily created pools. The image pool has min(4, processor count)
 * threads and the video pool has one. Both pools use unbounded queues and let idle threads end
 * after 10 seconds. executeByType routes a task by its type code, and postToMain runs work on a
 * lazily created main-thread Handler. Pool threads come from DefaultThreadFactory. It sets their
 * priority and passes any throwable that escapes to an UncaughtThrowableStrategy, LOG by default.
 */
package com.elmeza.image.thumb;

import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThumbnailExecutor {
    private static transient ISurgeon $surgeonFlag;
    private static final String TAG = "ThumbnailExecutor";
    private static final int MAX_THREADS = 4;

    // 处理器数和最大线程数取较小值
    private static volatile int bestThreadCount;

    static {
        ReportUtil.addClassCallTime(1379072161);
    }

    public static int getBestThreadCount() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Integer) surgeon.surgeon$dispatch("3", new Object[0]);
        }
        // Zero means not yet computed. With 8 processors the result is 4; with 2 it is 2.
        if (bestThreadCount == 0) {
            bestThreadCount = Math.min(MAX_THREADS, Runtime.getRuntime().availableProcessors());
        }
        return bestThreadCount;
    }

    private static ExecutorService createImageExecutor() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (ExecutorService) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        int threadCount = getBestThreadCount();
        // Core and maximum sizes are equal and the queue is unbounded, so extra tasks wait in the
        // queue instead of adding threads.
        ThreadPoolExecutor imageExecutor = new ThreadPoolExecutor(
                threadCount,
                threadCount,
                10_000L,
                TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<>(),
                new DefaultThreadFactory("image", UncaughtThrowableStrategy.DEFAULT));
        // Without this, core threads would never time out and the 10-second keep-alive would have
        // no effect.
        imageExecutor.allowCoreThreadTimeOut(true);
        return imageExecutor;
    }

    private static ExecutorService createVideoExecutor() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (ExecutorService) surgeon.surgeon$dispatch("2", new Object[0]);
        }
        // One thread means video tasks run one at a time, in the order they were submitted.
        ThreadPoolExecutor videoExecutor = new ThreadPoolExecutor(
                1,
                1,
                10_000L,
                TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<>(),
                new DefaultThreadFactory("video", UncaughtThrowableStrategy.DEFAULT));
        videoExecutor.allowCoreThreadTimeOut(true);
        return videoExecutor;
    }

    /**
     * Each pool is built on the first executeImage or executeVideo call.
     */
    private static ExecutorService imageExecutor = null;
    private static ExecutorService videoExecutor = null;

    private void clear() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this});
        }
    }

    /**
     * Type 1 goes to the video pool; any other value goes to the image pool.
     */
    public static void executeByType(int type, Runnable runnable) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{Integer.valueOf(type), runnable});
            return;
        }
        // 1 表示视频任务
        if (type == 1) {
            executeVideo(runnable);
        } else {
            executeImage(runnable);
        }
    }

    public static void executeImage(Runnable runnable) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{runnable});
            return;
        }
        if (imageExecutor == null) {
            imageExecutor = createImageExecutor();
        }
        // execute runs the runnable without a Future, so an exception it throws reaches the
        // catch in DefaultThreadFactory.
        imageExecutor.execute(runnable);
    }

    public static void executeVideo(Runnable runnable) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{runnable});
            return;
        }
        if (videoExecutor == null) {
            videoExecutor = createVideoExecutor();
        }
        videoExecutor.execute(runnable);
    }

    private static Handler mainHandler = null;
    private static final Object lock = new Object();

    public static void postToMain(Runnable runnable) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{runnable});
            return;
        }
        // Creates the Handler under lock on first use; posted runnables then run on the main
        // thread in order.
        if (mainHandler == null) {
            synchronized (lock) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        mainHandler.post(runnable);
    }

    public enum UncaughtThrowableStrategy {
        /**
         * 忽略异常
         */
        IGNORE,

        /**
         * 打印异常日志
         */
        LOG {
            @Override
            protected void handle(@Nullable Throwable t) {
                // Tags default to the INFO level, so ERROR passes this check unless the level was
                // raised above it.
                if (t != null && Log.isLoggable(TAG, Log.ERROR)) {
                    Log.e(TAG, "Request threw uncaught throwable", t);
                }
            }
        },

        /**
         * 抛出异常让应用不能正常运行
         */
        THROW {
            @Override
            protected void handle(@Nullable Throwable t) {
                // super.handle here is the empty base method, not LOG's, so nothing is logged
                // before the rethrow ends the thread.
                super.handle(t);
                if (t != null) {
                    throw new RuntimeException("Request threw uncaught throwable", t);
                }

            }
        };

        /**
         * Both pools are built with this strategy.
         */
        public static final UncaughtThrowableStrategy DEFAULT = LOG;

        /**
         * IGNORE uses this empty body, so a throwable reaching it is dropped.
         */
        protected void handle(@Nullable Throwable t) {

        }
    }

    /**
     * 线程池的线程工厂
     */
    public static final class DefaultThreadFactory implements ThreadFactory {
        private static transient ISurgeon $surgeonFlag;
        /**
         * THREAD_PRIORITY_BACKGROUND (10) plus THREAD_PRIORITY_MORE_FAVORABLE (-1) gives niceness
         * 9, just above background.
         */
        private static final int THREAD_PRIORITY = Process.THREAD_PRIORITY_BACKGROUND
                + Process.THREAD_PRIORITY_MORE_FAVORABLE;

        private final String name;
        final UncaughtThrowableStrategy uncaughtStrategy;
        /**
         * Numbers thread names under the synchronized newThread and is never reset, so threads
         * recreated after an idle timeout get new numbers.
         */
        private int threadCount;

        static {
            ReportUtil.addClassCallTime(1991167465);
        }

        DefaultThreadFactory(String name, UncaughtThrowableStrategy uncaughtStrategy) {
            this.name = name;
            this.uncaughtStrategy = uncaughtStrategy;
        }

        @Override
        public synchronized Thread newThread(@NonNull Runnable runnable) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (Thread) surgeon.surgeon$dispatch("1", new Object[]{this, runnable});
            }
            // Names follow the pattern thumb-image-thread-0, thumb-image-thread-1, and so on, or
            // thumb-video-thread-0 for the video pool.
            Thread result = new Thread(runnable, "thumb-" + name + "-thread-" + threadCount) {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void run() {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this});
                        return;
                    }
                    // Set inside run because Process.setThreadPriority with no thread id applies
                    // to the calling thread.
                    Process.setThreadPriority(THREAD_PRIORITY);
                    try {
                        super.run();
                    } catch (Throwable t) {
                        // A throwable escaping the pool worker ends here. Under LOG or IGNORE the
                        // thread ends without reaching the default uncaught handler, while THROW
                        // rethrows it.
                        uncaughtStrategy.handle(t);
                    }
                }
            };
            threadCount++;
            return result;
        }
    }
}
