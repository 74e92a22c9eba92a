package com.taobao.android.job.core.task;

/**
 * A task that stands for another: it carries the target's id and runs through it.
 */
abstract class DelegateTask<T, R> extends Task<T, R> {
    private final Task<T, R> targetTask;

    DelegateTask(Task<T, R> task) {
        this.targetTask = task;
        setId(task.getId());
    }

    Task<T, R> getTargetTask() {
        return targetTask;
    }
}
