/*
 * Forwards voice chat messages and throwables to ExceptionMonitor under the VOICE_CHAT log type,
 * and drops them while developer mode is on.
 */
package com.aliyun.tongyi.voicechat

import com.aliyun.tongyi.kit.exceptionmonitor.ExceptionMonitor
import com.aliyun.tongyi.kit.exceptionmonitor.ExceptionMonitorLogType
import com.aliyun.tongyi.utils.DeveloperUtil

object VoiceChatExceptionMonitor {

    fun report(msg: String) {
        if (!isRelease()) return
        ExceptionMonitor.report(ExceptionMonitorLogType.VOICE_CHAT, msg)
    }

    fun report(throwable: Throwable) {
        if (!isRelease()) return
        ExceptionMonitor.report(ExceptionMonitorLogType.VOICE_CHAT, throwable)
    }

    /**
     * Treats the build as release whenever DeveloperUtil reports developer mode off.
     */
    private fun isRelease() : Boolean {
        return !DeveloperUtil.enable()
    }

}
