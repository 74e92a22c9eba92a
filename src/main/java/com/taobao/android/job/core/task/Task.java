package com.taobao.android.job.core.task;

/**
 * One job of a schedule: its id and the work it does.
 */
public abstract class Task<T, R> {
    private T id;

    public T getId() {
        return id;
    }

    public void setId(T id) {
        this.id = id;
    }

    public abstract R execute();
}
