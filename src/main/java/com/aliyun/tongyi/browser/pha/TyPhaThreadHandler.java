/*
 * Runs PHA background work on one shared ThreadPoolExecutor, created the first time getInstance is
 * called and kept in a static field. Both post overloads and getExecutor hand work straight to
 * this pool. The pool has a SynchronousQueue, which holds no tasks, so each task either goes to an
 * idle thread or gets a new thread, up to 1024 threads. Past that limit, the rejection handler
 * reports to MonitorController and then throws. Every thread takes its name from one shared
 * counter and reports uncaught exceptions to the monitor. Idle threads, core ones included, end
 * after 60 seconds.
 */
package com.aliyun.tongyi.browser.pha;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.tongyi.kit.utils.TLogger;
import com.taobao.pha.core.controller.MonitorController;
import com.taobao.pha.core.error.PHAErrorType;
import com.taobao.pha.core.utils.LogUtils;

import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class TyPhaThreadHandler implements IThreadHandler {
   private static final String TAG = "PHA.ThreadHandler";

    private static final String NORMAL_THREAD_NAME_PREFIX = "ty-thread-";

    private static final int CORE_NUM = Runtime.getRuntime().availableProcessors();

    /**
     * At least 4 core threads: a 2-processor device gets 4 and an 8-processor device gets 8.
     */
    private static final int CORE_POOL_SIZE = Math.max(4, CORE_NUM);

    private static final int KEEP_ALIVE_TIME_SECOND = 60;

    /**
     * The queue holds nothing, so this number is the real cap on tasks running at the same time.
     */
    private static final int MAX_POOL_SIZE = 1024;

    /**
     * The count only rises and is never reset, so names stay unique after old threads end:
     * ty-thread-1, ty-thread-2, and so on.
     */
    private final AtomicInteger mThreadNumber = new AtomicInteger(0);

    private final ThreadPoolExecutor mExecutorService;

    static TyPhaThreadHandler instance;

    public static TyPhaThreadHandler getInstance() {
        if (instance == null) {

            instance = new TyPhaThreadHandler();

        }

        return instance;
    }

    /**
     * Tasks passed to execute() on this Executor run on the same pool but return no Future.
     */
    public Executor getExecutor() {

        return mExecutorService;
    }


    @Override
    public Future<?> post(final Runnable runnable) {
        // If the pool is saturated, the rejection handler throws RejectedExecutionException here,
        // on the calling thread.
        return mExecutorService.submit(runnable);
    }

    @Override
    public <T> Future<T> post(Callable<T> callable) {
        return mExecutorService.submit(callable);

    }

    private TyPhaThreadHandler() {
        ThreadFactory threadFactory = new ThreadFactory() {

            @Override
            public Thread newThread(Runnable r) {
                int threadNumber = mThreadNumber.incrementAndGet();
                // Logs at error level each time a thread is created, so the log shows how far the
                // pool has grown.
                LogUtils.loge(TAG, "Current thread num:" + threadNumber);
                Thread newThread = new Thread(r, NORMAL_THREAD_NAME_PREFIX + threadNumber);

                // Because post uses submit, exceptions thrown inside a task are stored in its
                // Future and do not reach this handler.
                newThread.setUncaughtExceptionHandler((t, e) -> {
                    JSONObject jo = new JSONObject();
                    jo.put("threadName", t.getName());
                    jo.put("msg", e.toString());
                    MonitorController.reportFail("threadHandler",
                            jo, PHAErrorType.CLIENT_ERROR.toString(), "Thread uncaught exception");
                });

                return newThread;
            }
        };

        RejectedExecutionHandler rejectionHandler = new RejectedExecutionHandler() {
            // The handler reports first and then delegates to AbortPolicy, so the caller still
            // gets RejectedExecutionException.
            private final RejectedExecutionHandler abortPolicy = new ThreadPoolExecutor.AbortPolicy();

            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                JSONObject jo = new JSONObject();
                jo.put("type", "Thread rejected execution");
                LogUtils.loge(TAG, "rejectedExecution " + jo.toJSONString());

                MonitorController.reportFail("threadHandler", jo,"Thread create task failed", "Thread rejected policy invoked");

                abortPolicy.rejectedExecution(r, executor);
            }
        };
        mExecutorService = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE,
                KEEP_ALIVE_TIME_SECOND, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(),
                threadFactory, rejectionHandler);

        try {
            // This call would throw if the keep-alive time were zero; with 60 seconds the catch
            // only logs.
            mExecutorService.allowCoreThreadTimeOut(true);
        } catch (Exception e) {
            LogUtils.loge(TAG, e.getMessage());
        }

        printThreadPoolConfig();
    }

    private void printThreadPoolConfig() {
        if (mExecutorService == null) {
            return;
        }
        TLogger.info(TAG, "Thread Pool Config is " + mExecutorService);
        TLogger.info(TAG, String.format(Locale.getDefault(), "corePoolSize: %d, maxPoolNumber: %d, keepAliveSeconds: %d",
                mExecutorService.getCorePoolSize(),
                mExecutorService.getMaximumPoolSize(),
                mExecutorService.getKeepAliveTime(TimeUnit.SECONDS)));
    }
}
