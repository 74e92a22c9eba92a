/*
 * Provides one process-wide executor for background diagnostic work and a main-looper Handler for
 * delayed callbacks. The holder class creates the single instance on the first get() call.
 * execute() queues work onto up to 15 worker threads, while post() and removeRunnableForPost()
 * schedule and cancel runnables on the main thread; PingCmdImpl uses these to race a timeout
 * against work running in the pool.
 */
package com.uc.base.net.unet.diag;

import android.os.Handler;
import android.os.Looper;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class DiagnosticThreadPool {
    static {
        ReportUtil.addClassCallTime(1198686642);
    }

    /**
     * Class initialisation of Holder happens only on first access from get(), so the pool is built
     * lazily, and JVM class-init locking makes that creation happen once.
     */
    private static final class Holder {
        static {
            ReportUtil.addClassCallTime(1537576259);
        }

        @SuppressWarnings("unused")
        public static final DiagnosticThreadPool POOL = new DiagnosticThreadPool();
    }
    
    public static final DiagnosticThreadPool get() {
        return Holder.POOL;
    }
    
    private ThreadPoolExecutor mPool;
    /**
     * Bound to the main looper, so posted runnables run on the main thread whichever thread posts
     * them.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    
    public void execute(Runnable r) {
        mPool.execute(r);
    }
    
    public void post(Runnable r, long delayedMills) {
        mHandler.postDelayed(r, delayedMills);
    }
    
    /**
     * Removes only pending posts of this exact Runnable instance; one that has already started
     * running is not stopped.
     */
    public void removeRunnableForPost(Runnable r) {
        mHandler.removeCallbacks(r);
    }

    private DiagnosticThreadPool() {
        // Core and maximum sizes are equal, so the pool grows to 15 threads and further tasks wait
        // in the unbounded queue instead of being rejected.
        int MAX_THREAD_COUNT = 15;
        this.mPool = new ThreadPoolExecutor(MAX_THREAD_COUNT
                , MAX_THREAD_COUNT
                , 30, TimeUnit.SECONDS
                , new LinkedBlockingQueue<Runnable>()
                , new Factory());
        // Lets even core threads exit after 30 seconds idle, so the pool can shrink to zero
        // threads between diagnostics.
        this.mPool.allowCoreThreadTimeOut(true);
    }

    /**
     * Names threads as prefix, factory index, then thread index; for example, the first factory's
     * third thread ends in "1-3". poolNumber counts factories across the process.
     */
    static class Factory implements ThreadFactory {
        static {
            ReportUtil.addClassCallTime(1691182699);
        }

        private static final AtomicInteger poolNumber = new AtomicInteger(1);
        private final ThreadGroup group;
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final String namePrefix;

        Factory() {
            SecurityManager s = System.getSecurityManager();
            // Threads join the security manager's group when one is installed, and otherwise the
            // creating thread's group.
            group = (s != null) ? s.getThreadGroup() :
                                  Thread.currentThread().getThreadGroup();
            namePrefix = "Diagnositc-" + poolNumber.getAndIncrement() + "-";
        }

        @Override
        public Thread newThread(Runnable r) {
            String name = namePrefix + threadNumber.getAndIncrement();
            // A stack size of 0 asks for the platform default.
            return new Thread(group, r, name , 0);
        }
    }
}
