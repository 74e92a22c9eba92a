/*
 * Sends real-time recording messages and throwables to ExceptionMonitor under the
 * REAL_TIME_RECORDING type, and skips both while DeveloperUtil.enable() returns true.
 */
package com.aliyun.tongyi.realtimerecording

import com.aliyun.tongyi.kit.exceptionmonitor.ExceptionMonitor
import com.aliyun.tongyi.kit.exceptionmonitor.ExceptionMonitorLogType
import com.aliyun.tongyi.utils.DeveloperUtil

object RealTimeRecordingExceptionMonitor {
    fun report(msg: String) {
        // When this returns early, the message is dropped, not kept for later.
        if (isRelease().not()) return
        ExceptionMonitor.report(ExceptionMonitorLogType.REAL_TIME_RECORDING, msg)
    }

    fun report(throwable: Throwable) {
        if (isRelease().not()) return
        ExceptionMonitor.report(ExceptionMonitorLogType.REAL_TIME_RECORDING, throwable)
    }

    private fun isRelease(): Boolean {
        return !DeveloperUtil.enable()
    }
}
