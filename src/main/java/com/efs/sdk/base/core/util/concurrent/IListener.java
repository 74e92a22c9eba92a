package com.efs.sdk.base.core.util.concurrent;

/**
 * Hears a Worker's task: before and after it runs, its result, or what it threw.
 */
public interface IListener<T> {
    void beforeRun(ITask<T> task);

    void afterRun(ITask<T> task, T result);

    void result(T result);

    void onException(Throwable throwable);
}
