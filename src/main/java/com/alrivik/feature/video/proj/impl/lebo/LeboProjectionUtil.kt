/*
 * Installs the lebo projection module on demand and returns its service, with an optional one-time
 * preload gated by a remote switch. Both paths build a new LeboModuleLoader and call
 * installModule, createService passing false and preloadModule passing true. createService hands
 * back the module only if isModuleInstall is true at that moment, and reports the outcome along
 * with whether a preload was ever started. preloadCalled is the one piece of state shared between
 * the two.
 */
package com.alrivik.feature.video.proj.impl.lebo

import com.uc.mirror.AbstractProjectionService
import com.alrivik.bundle.AbsSplitLoader
import com.alrivik.feature.video.proj.ProjHelper
import com.alrivik.feature.video.proj.ProjLog
import com.alrivik.feature.video.stat.VideoExtendStatHelper

class LeboProjectionUtil {
    companion object {
        const val SERVICE_NAME = "lb"
        /**
         * Set only by preloadModule and never reset, so it means "a preload was started", not "a
         * preload succeeded".
         */
        var preloadCalled = false
        const val TAG = "LeboProjectionUtil"

        @JvmStatic
        fun createService(): AbstractProjectionService? {
            val loader: AbsSplitLoader<AbstractProjectionService> = LeboModuleLoader()
            ProjLog.info(TAG, "createService")
            loader.installModule(object : AbsSplitLoader.ResultCallback {
                override fun onFail(error: Int, msg: String?) {
                    ProjLog.error(TAG, "createService onFailed: $msg")
                }

                override fun onSuccess() {
                    ProjLog.info(TAG, "createService onSuccess")
                }
            }, false)
            // The return value depends only on isModuleInstall right after installModule returns,
            // not on which callback fires; when it is false the caller gets null and the failure
            // is still counted.
            return if (loader.isModuleInstall) {
                val module = loader.getModule()
                ProjLog.info(TAG, "createService module: $module")
                VideoExtendStatHelper.statLbCreateService(preloadCalled, true)
                module
            } else {
                VideoExtendStatHelper.statLbCreateService(preloadCalled, false)
                null
            }
        }

        @JvmStatic
        fun preloadModule() {
            // A disabled switch returns before the flag is set, so a later call can still preload
            // once the switch turns on.
            if (!ProjHelper.isCastPreloadLbEnabled()) {
                ProjLog.info(TAG, "preloadModule cms disable")
                return
            }
            if (preloadCalled) {
                return
            }
            // Set before installing, so a preload that fails is not retried for the rest of the
            // process.
            preloadCalled = true
            val loader = LeboModuleLoader()
            loader.installModule(object : AbsSplitLoader.ResultCallback {
                override fun onFail(error: Int, msg: String?) {
                    ProjLog.info(TAG, "preload lebo module failed: $error msg:$msg")
                }

                override fun onSuccess() {
                    ProjLog.info(TAG, "preload lebo module success")
                }
            }, true)
        }
    }
}
