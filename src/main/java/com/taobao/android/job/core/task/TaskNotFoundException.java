/*
 * Signals that a requested task is missing; because it extends NullPointerException, any handler
 * for that exception also catches it.
 */
package com.taobao.android.job.core.task;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class TaskNotFoundException extends NullPointerException {
    static {
        ReportUtil.addClassCallTime(541435369);
    }

    public TaskNotFoundException(String detailMessage) {
        super(detailMessage);
    }

}
