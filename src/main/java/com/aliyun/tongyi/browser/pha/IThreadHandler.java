/*
 * Submits Runnable or Callable tasks to a worker thread, returning a Future for each.
 */
package com.aliyun.tongyi.browser.pha;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public interface IThreadHandler {
    /**
     * 提交任务到子线程
     */
    Future<?> post(Runnable task);

    <T> Future<T> post(Callable<T> task);
}
