/*
 * Holds one global debug switch. It is false until set, and OneSchedulerPenalty reads it.
 */
package com.alibaba.android.onescheduler.utils;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * OneScheduler Config
 */
public class OneSchedulerBuildConfig {
    /**
     * 是否为Debug模式
     */
    public static boolean sIsDebug;

    static {
        ReportUtil.addClassCallTime(680872518);
    }
}
