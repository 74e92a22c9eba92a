/*
 * Delegates execution to the wrapped target task, reading the clock before the call and measuring
 * the elapsed time after it. It returns the target's result unchanged, and any exception from the
 * target propagates.
 */
package com.taobao.android.job.core.task;

import com.taobao.android.job.core.helper.TimeHelpers;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

/**
 * 委托执行目标任务并计时
 *
 */
class LoggerTask<T, R> extends DelegateTask<T, R> implements Serializable {
    static {
        ReportUtil.addClassCallTime(1294083108);
    }

    private final static String TAG = LoggerTask.class.getSimpleName();

    LoggerTask(Task<T, R> task) {
        super(task);
    }

    @Override
    public R execute() {
        long startTime = System.currentTimeMillis();
        getId();
        R r = getTargetTask().execute();
        TimeHelpers.since(startTime);
        getId();
        return r;
    }
}
