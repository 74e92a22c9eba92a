package com.taobao.android.job.core.task;

/**
 * Makes the runner that executes a task.
 */
public interface TaskFactory<T, R> {
    Task<T, R> newRunner(Task<T, R> task);
}
