/*
 * Wraps an ITask so it can run on an executor through run, or inline through runSync, which
 * returns the result. Registered IListeners observe each phase in insertion order: beforeRun, then
 * the task's action, then afterRun, then result.
 */
package com.efs.sdk.base.core.util.concurrent;

import androidx.annotation.NonNull;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class Worker<T> implements Runnable {
    private ITask<T> task;//具体任务
    private List<IListener<T>> listeners = new ArrayList<>(5);//任务状态监听

    static {
        ReportUtil.addClassCallTime(230731966);
    }

    public Worker(@NonNull ITask<T> action) {
        this.task = action;
    }

    public void addListener(@NonNull IListener<T> listener) {
        listeners.add(listener);
    }

    public void removeListener(@NonNull IListener<T> listener) {
        listeners.remove(listener);
    }

    @Override
    public void run() {
        runSync();
    }

    /**
     * 同步执行
     */
    public T runSync() {
        // Any Throwable from a listener or the task skips the remaining phases and goes to
        // onException on every listener. The result is null if the task threw, and the task's
        // value if a later listener threw.
        T ret = null;
        try {
            for (IListener<T> listener : listeners) {
                listener.beforeRun(task);
            }
            ret = task.action();
            for (IListener<T> listener : listeners) {
                listener.afterRun(task, ret);
            }
            for (IListener<T> listener : listeners) {
                listener.result(ret);
            }
        } catch (Throwable throwable) {
            for (IListener<T> listener : listeners) {
                listener.onException(throwable);
            }
        }

        return ret;
    }

    /**
     * 可以一次性添加多个listener
     * @param listener
     */
    public void addListener(@NonNull List<IListener<T>> listener) {
        // Appends all entries without checking for duplicates.
        listeners.addAll(listener);
    }
}
