// Stand-in for the common-services SDK's thread pool type (com.alibaba.android.common): the pool the
// app hands the SDK to run its tasks on, each task with a priority.
package com.alibaba.android.common;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public interface IThreadPool {
    <T> Future<T> submit(Callable<T> callable, int priority);

    Future<?> submit(Runnable runnable, int priority);

    void shutdown();
}
