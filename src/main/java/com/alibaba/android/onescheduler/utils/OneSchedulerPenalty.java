/*
 * Offers two ways to raise OneSchedulerException. penaltyDeath always throws. penaltyDeathDebug
 * throws only while the debug flag is set, and otherwise returns silently.
 */
package com.alibaba.android.onescheduler.utils;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * OneScheduler异常处理
 */
public class OneSchedulerPenalty {
    static {
        ReportUtil.addClassCallTime(623044662);
    }

    /**
     * 抛出异常
     *
     * @param message 异常内容
     */
    public static void penaltyDeath(String message) {
        throw new OneSchedulerException(message);
    }

    /**
     * Debug模式下抛出异常
     *
     * @param message 异常内容
     */
    public static void penaltyDeathDebug(String message) {
        // The flag is read at call time, so setting it later changes the behavior of later calls.
        if (OneSchedulerBuildConfig.sIsDebug) {
            throw new OneSchedulerException(message);
        }
    }
}
