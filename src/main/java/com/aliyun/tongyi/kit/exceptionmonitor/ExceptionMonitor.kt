/*
 * Sends errors and header values to the crash SDK. report builds a custom log of the given type
 * from a throwable's stack and string, then generates the log on a lazily created IO scope. The
 * header methods write through CrashSDKWrapper or CrashApi. report and pollBehaviorToHead do
 * nothing when CrashApi.getInstance() returns null.
 */
package com.aliyun.tongyi.kit.exceptionmonitor

import com.aliyun.tongyi.kit.anr.CustomLogInfoBuilder
import com.aliyun.tongyi.kit.utils.CoroutineUtils
import com.uc.crashsdk.export.CrashApi
import kotlinx.coroutines.launch

/**
 * 异常监控工具类
 */
object ExceptionMonitor {
    private const val TAG = "ExceptionMonitor"
    private const val KEY_BEHAVIOR = "behavior"
    private val ioScope by lazy { CoroutineUtils.createIOScope(TAG) }

    fun report(type: ExceptionMonitorLogType = ExceptionMonitorLogType.DEFAULT, msg: String) {
        // The message is wrapped in a RuntimeException created here, so the reported stack
        // includes this call.
        report(type, RuntimeException(msg))
    }

    fun report(type: ExceptionMonitorLogType = ExceptionMonitorLogType.DEFAULT, throwable: Throwable) {
        val crashApi: CrashApi = CrashApi.getInstance() ?: return
        val customLogInfo = CustomLogInfoBuilder(type.type)
            .stack(throwable)
            .stackFunc(throwable.toString())
            .build()
        ioScope.launch {
            crashApi.generateCustomLog(customLogInfo)
        }
    }

    fun addReporterInfo(key: String, value: String?) {
        CrashSDKWrapper.addHeaderInfo(key, value)
    }

    // 与 addReporterInfo 相同，但在值前加时间戳；值为空时不添加
    fun addReporterWithTime(key: String, value: String?) {
        if (value.isNullOrEmpty()) return
        val timestamp = BehaviorUtil.getTimestamp()
        CrashSDKWrapper.addHeaderInfo(key, "$timestamp:$value")
    }


    /**
     * Stores BehaviorUtil's overflow batch under the behavior header key.
     */
    fun pollBehaviorToHead(content: String) {
        val crashApi: CrashApi = CrashApi.getInstance() ?: return
        crashApi.addHeaderInfo(KEY_BEHAVIOR, content)
    }

}
