/*
 * Hands out an Executor by type. UI tasks are posted to the main looper, WORKER tasks go to a
 * single HandlerThread, and every other type shares a bounded thread pool. The main Handler is
 * built in an instance initializer. The worker Handler is built inside getExecutor, so
 * mWorkerExecutor can post only after getExecutor(WORKER) has been called at least once.
 */
package com.taobao.process.interaction.utils.executor;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.process.interaction.utils.log.PLogger;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 *  连接池的管理，支持的类型有普通连接池、UI线程、Worker线程
 */

public class ExecutorImpl implements RVExecutorService {

    static {
        ReportUtil.addClassCallTime(1723209182);
        ReportUtil.addClassCallTime(418640089);
    }

    /**
     * CPU核心数
     */
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    /**
     * callable连接池的核心线程数，最少2个，最多不超过4个线程
     */
    private static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));

    /**
     * callable连接池 可允许的最大启动线程数
     */
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;

    /**
     * 当线程超过核心线程数的时候，callable连接池的超时时间
     */
    private static final int KEEP_ALIVE_SECONDS = 30;

    private Handler mHandler;

    private Handler mWorkerHandler;

    @Override
    public Executor getExecutor(ExecutorType type) {
        if (type == ExecutorType.UI) {
            return mUiExecutor;
        } else if (type == ExecutorType.WORKER) {
            // Only the first WORKER request starts the thread; later calls reuse the same handler.
            // The thread is not quit anywhere in this class.
            if (mWorkerHandler == null) {
                HandlerThread handlerThread = new HandlerThread("process-interaction-worker");
                handlerThread.start();
                mWorkerHandler = new Handler(handlerThread.getLooper());
            }
            return mWorkerExecutor;
        } else {
            return executor;
        }

    }

    {
        // Tasks posted through this handler run on the main thread in posting order.
        mHandler = new Handler(Looper.getMainLooper());
    }

    private Executor mUiExecutor = new Executor() {
        @Override
        public void execute(Runnable command) {
            mHandler.post(command);
        }
    };

    private Executor mWorkerExecutor = new Executor() {
        @Override
        public void execute(Runnable command) {
            try {
                // If the worker handler was never created, the exception from this call is logged,
                // and the command does not run.
                mWorkerHandler.post(command);
            } catch (Exception e) {
                PLogger.e(TAG, "worker execute exception:", e);
            }
        }
    };

    /**
     * With 8 CPUs the pool has max(2, min(7, 4)) = 4 core threads and 17 at most; with 1 CPU it
     * has 2 core threads and 3 at most. Extra threads start only after 128 tasks are queued. When
     * the queue is full and all max threads are busy, the default policy throws
     * RejectedExecutionException.
     */
    private Executor executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE_SECONDS,
            TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(128),
            new ThreadFactory() {

                @Override
                public Thread newThread(Runnable r) {
                    // All pool threads share this one name.
                    return new Thread(r, "process-interaction-normal");
                }
            });

    private final static String TAG = "ExecutorImpl";
}
