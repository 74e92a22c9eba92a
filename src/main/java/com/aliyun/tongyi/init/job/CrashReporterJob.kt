/*
 * Init job that sets up crash reporting inside a "crash" startup timing span and defers the MIUI
 * ANR hook until the config center's init listeners fire.
 */
package com.aliyun.tongyi.init.job

import com.alibaba.android.initscheduler.IInitJob
import com.aliyun.tongyi.analytics.AppStartupAnalytics
import com.aliyun.tongyi.kit.AppContext
import com.aliyun.tongyi.kit.anr.MiuiANRHook
import com.aliyun.tongyi.kit.exceptionmonitor.CrashSDKWrapper
import com.aliyun.tongyi.kit.orange.OrangeCenter

class CrashReporterJob : IInitJob {
    override fun execute(action: String) {
       AppStartupAnalytics.instance().start("crash");
        val application = AppContext.get()
        CrashSDKWrapper.initialize()
        // The hook runs later from the listener, so its cost falls outside the measured span.
        OrangeCenter.addInitListeners { MiuiANRHook.start(application) }
        AppStartupAnalytics.instance().end("crash");
    }

    companion object {
        private const val TAG = "CrashReporterJob"
    }
}
