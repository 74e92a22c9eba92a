package com.aliyun.tongyi.perf

import com.aliyun.tongyi.analytics.APMSubTaskUtils

/** Startup sub-tasks, measured by the APM sub-task recorder. */
object UsageTracker {
    @JvmStatic
    fun start(name: String) = APMSubTaskUtils.start(name)

    @JvmStatic
    fun end(name: String) = APMSubTaskUtils.end(name)
}
