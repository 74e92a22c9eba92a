/*
 * Sends one custom analytics event per finished recognition. The event carries total time,
 * recording time, the error code and whether the text was empty, each converted to a string under
 * the keys c1 to c4. It also writes the same values to the debug log on developer builds.
 */
package com.aliyun.tongyi.chatcard

import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.utils.DeveloperUtil
import com.aliyun.ut.tracker.UTTrackerHelper
import kotlin.jvm.JvmStatic

object ChatPush2TalkTracker {

    private const val TAG = "ChatPush2TalkTracker"

    @JvmStatic
    fun reportASRDone(
        totalDuration: Long,
        recordDuration: Long,
        errorCode: String,
        isResultEmpty: Boolean,
    ) {
        logDOnDevelop("reportASRDone: totalDuration: $totalDuration, recordDuration: $recordDuration, " +
                "errorCode: $errorCode, isResultEmpty: $isResultEmpty")
        UTTrackerHelper.customReporterSpm(
            "5176.main_agent_monitor.asr.0",
            "main_agent_monitor",
            "main_agent_monitor_asr_input_result",
            mapOf(
                "c1" to totalDuration.toString(), // 总耗时
                "c2" to recordDuration.toString(), // 录音耗时
                "c3" to errorCode.toString(), // 结果转换是否异常
                "c4" to isResultEmpty.toString(), // 是否输出为空
            )
        )
    }

    private fun logDOnDevelop(msg: String) {
        // Only the debug log depends on DeveloperUtil.enable(); the analytics event is sent either
        // way.
        if (DeveloperUtil.enable()) {
            TLogger.debug(TAG, "\uD83D\uDFE2 ${Thread.currentThread()}  $msg")
        }
    }

}
