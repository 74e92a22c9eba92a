/*
 * Runs background work on one shared ThreadPoolExecutor with a bounded queue of 128, and posts UI
 * work to a Handler on the main looper. execute and submit feed the pool, while post, postDelayed
 * and both runOnUiThread overloads go to mainHandler. cancel removes one pending main-thread
 * callback, and cancelAll clears them all and also empties the pool queue. Static fields
 * initialize in textual order, so the constants, workQueue and threadFactory must stay above
 * executor.
 */
package com.aliyun.tongyi.kit.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPoolUtil {

    private static transient ISurgeon surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1329083454);
    }

    /**
     * Bound to the main looper at class load, so posted runnables run on the UI thread whatever
     * thread posts them.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Because allowCoreThreadTimeOut is enabled, this 30-second idle limit applies to core threads
     * too.
     */
    private static final int KEEP_ALIVE_SECONDS = 30;

    private static final String TAG = ThreadPoolUtil.class.getName();

    public static void cancelAll() {
        if (InstrumentAPI.support(surgeonFlag, "6")) {
            surgeonFlag.surgeon$dispatch("6", new Object[0]);
            return;
        }
        // Drops every pending callback and message on mainHandler.
        mainHandler.removeCallbacksAndMessages(null);
        List<Runnable> dropped = new ArrayList<>();
        // drainTo moves only queued, not-yet-started tasks. Those from submit are FutureTasks and
        // get cancelled, so their get() reports cancellation; plain runnables from execute are
        // just discarded. Tasks already running continue and are not interrupted.
        executor.getQueue().drainTo(dropped);
        for (Runnable r : dropped) {
            if (r instanceof Future) {
                ((Future<?>) r).cancel(false);
            }
        }
    }

    public static void cancel(Runnable runnable) {
        if (InstrumentAPI.support(surgeonFlag, "3")) {
            surgeonFlag.surgeon$dispatch("3", new Object[]{runnable});
            return;
        }
        // Affects only callbacks waiting on mainHandler; work handed to the pool is not touched.
        mainHandler.removeCallbacks(runnable);
    }

    public static <T> Future<T> submit(Callable<T> task) {
        if (InstrumentAPI.support(surgeonFlag, "5")) {
            return (Future) surgeonFlag.surgeon$dispatch("5", new Object[]{task});
        }
        // Only logs when the queue holds 128 tasks or the pool is shut down. The task is still
        // handed to the executor, whose default AbortPolicy throws RejectedExecutionException when
        // it cannot accept it.
        if (executor.getQueue().size() == 128 || executor.isShutdown()) {
            Log.e(TAG, "线程池爆满警告，请查看是否开启了过多的耗时线程");
        }
        return executor.submit(task);
    }

    public static void execute(Runnable runnable) {
        if (InstrumentAPI.support(surgeonFlag, "4")) {
            surgeonFlag.surgeon$dispatch("4", new Object[]{runnable});
            return;
        }
        // When 128 tasks are queued and the pool is at its maximum size, or the pool is shut down,
        // the runnable is logged and dropped, never run.
        if ((executor.getQueue().size() == 128 && executor.getPoolSize() >= MAX_POOL_SIZE)
                || executor.isShutdown()) {
            Log.e(TAG, "线程池爆满警告，请查看是否开启了过多的耗时线程");
        } else {
            executor.execute(runnable);
        }
    }

    public static void runOnSubThread(Runnable runnable) {
        execute(runnable);
    }

    public static void runOnUiThread(Runnable runnable) {
        post(runnable);
    }

    public static void runOnUiThread(Runnable runnable, long delayMillis) {
        postDelayed(runnable, delayMillis);
    }

    public static void post(Runnable runnable) {
        if (InstrumentAPI.support(surgeonFlag, "1")) {
            surgeonFlag.surgeon$dispatch("1", new Object[]{runnable});
            return;
        }
        postDelayed(runnable, 0);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        if (InstrumentAPI.support(surgeonFlag, "2")) {
            surgeonFlag.surgeon$dispatch("2", new Object[]{runnable, delayMillis});
            return;
        }
        mainHandler.postDelayed(runnable, delayMillis);
    }

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * With 8 CPUs this gives max(2, min(7, 4)) = 4 core threads and a maximum of 17; with 2 CPUs
     * it gives max(2, min(1, 4)) = 2 core threads and a maximum of 5.
     */
    private static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));
    private static final int MAX_POOL_SIZE = CPU_COUNT * 2 + 1;

    /**
     * The executor adds threads beyond CORE_POOL_SIZE only after this queue is full, so up to 128
     * tasks wait before extra threads start.
     */
    private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>(128);

    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private static transient ISurgeon surgeonFlag;

        // Atomic because the pool may create threads from several submitting threads at once;
        // names run "ThreadUtils #1", "ThreadUtils #2" and so on.
        private final AtomicInteger threadNumber = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            if (InstrumentAPI.support(surgeonFlag, "1")) {
                return (Thread) surgeonFlag.surgeon$dispatch("1", new Object[]{this, r});
            }
            return new Thread(r, "ThreadUtils #" + threadNumber.getAndIncrement());
        }
    };

    private static final ThreadPoolExecutor executor = new ThreadPoolExecutor(
            CORE_POOL_SIZE,
            MAX_POOL_SIZE,
            KEEP_ALIVE_SECONDS,
            TimeUnit.SECONDS,
            workQueue,
            threadFactory);

    static {
        // Lets idle core threads exit after KEEP_ALIVE_SECONDS, so an unused pool can shrink to no
        // threads.
        executor.allowCoreThreadTimeOut(true);
    }
}
