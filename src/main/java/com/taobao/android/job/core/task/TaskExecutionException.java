/*
 * Unchecked exception for failures during task execution, carrying a message and optionally the
 * underlying cause.
 */
package com.taobao.android.job.core.task;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class TaskExecutionException extends RuntimeException {
    static {
        ReportUtil.addClassCallTime(1962341013);
    }

    public TaskExecutionException(String detailMessage) {
        super(detailMessage);
    }

    public TaskExecutionException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

}
