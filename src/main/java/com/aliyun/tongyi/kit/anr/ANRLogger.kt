/*
 * Sends every ANRCanary log message to TLogger at info level under the tag ANRCanary, whatever its
 * level; the three-argument form also appends the throwable's string form.
 */
package com.aliyun.tongyi.kit.anr

import com.alibaba.android.dingtalk.anrcanary.base.log.ACLog
import com.aliyun.tongyi.kit.utils.TLogger

/**
 * 自定义 ANRCanary 的 Logger.
 */
class ANRLogger : ACLog.Logger {

    override fun log(logLevel: ACLog.Logger.LogLevel, msg: String) {
        TLogger.info("ANRCanary", "logLevel:$logLevel, msg:$msg")
    }

    override fun log(logLevel: ACLog.Logger.LogLevel?, msg: String?, throwable: Throwable?) {
        TLogger.info("ANRCanary", "logLevel:$logLevel, msg:$msg, throwable:$throwable")
    }
}
