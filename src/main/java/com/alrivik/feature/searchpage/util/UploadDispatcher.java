/*
 * Provides two shared coroutine dispatchers through the INSTANCE singleton, each built by
 * ExecutorsKt.from over its own ThreadPoolExecutor. The pools and their thread factories are
 * created once, when the class loads. Both getters return those same objects on every call unless
 * the ISurgeon hook answers instead. Work sent to getUploadDispatcher runs on max-priority threads
 * named with a running number, and work sent to getPreFetchDispatcher runs on one normal-priority
 * thread.
 */
package com.alrivik.feature.searchpage.util;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import kotlinx.coroutines.ExecutorCoroutineDispatcher;
import kotlinx.coroutines.ExecutorsKt;

import org.jetbrains.annotations.NotNull;

public final class UploadDispatcher {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(90900458);
    }

    @NotNull
    public static final UploadDispatcher INSTANCE = new UploadDispatcher();

    /**
     * The pool has a core size of 1, a maximum of 5 and a 10 s idle timeout for threads above the
     * core. With an unbounded LinkedBlockingQueue, ThreadPoolExecutor only adds threads past the
     * core when the queue refuses a task, and this queue does so only once it holds
     * Integer.MAX_VALUE entries, so in practice one thread does the work.
     */
    @NotNull
    private static final ExecutorCoroutineDispatcher uploadDispatcher = ExecutorsKt.from(new ThreadPoolExecutor(1, 5, 10000L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue(), new ThreadFactory() {
        private static transient ISurgeon $surgeonFlag;
        // Each thread this factory creates takes the next number, so the first is named
        // UploadDispatcher-0, the next UploadDispatcher-1, and so on.
        private final AtomicInteger threadIndex = new AtomicInteger(0);

        @Override // java.util.concurrent.ThreadFactory
        public Thread newThread(Runnable runnable) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (Thread) surgeon.surgeon$dispatch("1", new Object[]{this, runnable});
            }
            Thread thread = new Thread(runnable, "UploadDispatcher-" + this.threadIndex.getAndIncrement());
            thread.setPriority(Thread.MAX_PRIORITY);
            return thread;
        }
    }));

    /**
     * The pool has a core size of 0 and a maximum of 1. The first queued task starts the single
     * worker, that worker ends after 10 s with no work, and the next task starts a new one.
     */
    @NotNull
    private static final ExecutorCoroutineDispatcher preFetchDispatcher = ExecutorsKt.from(new ThreadPoolExecutor(0, 1, 10000L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue(), new ThreadFactory() {
        private static transient ISurgeon $surgeonFlag;

        @Override // java.util.concurrent.ThreadFactory
        public Thread newThread(Runnable runnable) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (Thread) surgeon.surgeon$dispatch("1", new Object[]{this, runnable});
            }
            // Every thread gets the same name, which is possible because the pool allows at most
            // one worker.
            Thread thread = new Thread(runnable, "preFetchDispatcher-0");
            thread.setPriority(Thread.NORM_PRIORITY);
            return thread;
        }
    }));

    private UploadDispatcher() {
    }

    @NotNull
    public final ExecutorCoroutineDispatcher getUploadDispatcher() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (ExecutorCoroutineDispatcher) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return uploadDispatcher;
    }

    @NotNull
    public final ExecutorCoroutineDispatcher getPreFetchDispatcher() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (ExecutorCoroutineDispatcher) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return preFetchDispatcher;
    }
}
