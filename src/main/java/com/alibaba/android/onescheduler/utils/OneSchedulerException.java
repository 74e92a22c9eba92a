/*
 * An unchecked exception that carries only a message, so callers need no throws clause.
 * OneSchedulerPenalty raises it.
 */
package com.alibaba.android.onescheduler.utils;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * OneScheduler异常类型
 */
public class OneSchedulerException extends RuntimeException {
    static {
        ReportUtil.addClassCallTime(295483121);
    }

    public OneSchedulerException(String message) {
        super(message);
    }
}
