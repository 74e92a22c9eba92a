/*
 * Names the custom-log categories for ExceptionMonitor.report, whose string is passed to
 * CustomLogInfoBuilder as the log type.
 */
package com.aliyun.tongyi.kit.exceptionmonitor

/**
 * 异常监控日志类型
 */
enum class ExceptionMonitorLogType(val type: String) {
    DEFAULT("default"),
    ANR_CANARY("anr_canary"), //ANRCanary 捕获的异常
    REAL_TIME_RECORDING("recording"), //实时录音管道异常
    VOICE_CHAT("voice_chat"), //语聊类型
    ;
}
