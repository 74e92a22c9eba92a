/*
 * Holds the task scheduler that a DAG scheduler uses, built once from the given executor, which
 * may be null and is passed straight to TaskSchedulerImpl.
 */
package com.taobao.android.job.core;

import androidx.annotation.Nullable;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.concurrent.ExecutorService;

public class DAGSchedulerConfig<T, R> {

    private final TaskScheduler<T, R> taskScheduler;

    static {
        ReportUtil.addClassCallTime(523709035);
    }

    public DAGSchedulerConfig(@Nullable ExecutorService executorService) {
        taskScheduler = new TaskSchedulerImpl<>(executorService);
    }

    TaskScheduler<T, R> getTaskScheduler() {
        return taskScheduler;
    }
}
