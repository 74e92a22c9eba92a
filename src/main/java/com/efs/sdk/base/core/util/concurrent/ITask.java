package com.efs.sdk.base.core.util.concurrent;

/**
 * The work a Worker runs.
 */
public interface ITask<T> {
    T action();
}
