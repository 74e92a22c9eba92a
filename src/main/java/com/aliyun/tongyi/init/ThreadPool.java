/*
 * Adapts a cached Java executor to the IThreadPool interface, so tasks run on threads created on
 * demand and reused once they are idle.
 */
package com.aliyun.tongyi.init;

import com.alibaba.android.common.IThreadPool;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ThreadPool implements IThreadPool {
    ExecutorService pool = Executors.newCachedThreadPool();

    @Override
    public <T> Future<T> submit(Callable<T> callable, int priority){
        return pool.submit(callable);
       }

    @Override
    public Future<?> submit(Runnable runnable, int priority){
        return pool.submit(runnable);
    }

    @Override
    public void shutdown() {
        // After shutdown, new submissions are rejected, but tasks already submitted still run.
        pool.shutdown();
    }
}
