/*
 * Task factory that wraps each task it is given in a LoggerTask, so every runner it returns times
 * the delegated task's execution.
 */
package com.taobao.android.job.core.task;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class DefaultTaskFactory<T, R> implements TaskFactory<T, R> {
    static {
        ReportUtil.addClassCallTime(1885379381);
        ReportUtil.addClassCallTime(1599580596);
    }

    @Override
    public Task<T, R> newRunner(Task<T, R> task) {
        return new LoggerTask<>(task);
    }
}
