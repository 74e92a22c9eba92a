package com.aliyun.tongyi.monitor

import com.aliyun.tongyi.analytics.AppStartupAnalytics

/** Named startup spans; recorded by the app's startup analytics. */
class PerfTimer private constructor() {
    companion object {
        private val INSTANCE = PerfTimer()

        @JvmStatic
        fun getInstance(): PerfTimer = INSTANCE
    }

    fun start(name: String) = AppStartupAnalytics.instance().start(name)

    fun stop(name: String) = AppStartupAnalytics.instance().end(name)
}
