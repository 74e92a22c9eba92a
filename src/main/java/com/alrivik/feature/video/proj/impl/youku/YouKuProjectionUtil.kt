/*
 * Does the same job as the lebo utility for the youku projection module: createService installs
 * the module and returns its service only if it reports installed, while preloadModule starts a
 * one-time install when the remote switch allows. Both go through the single
 * YouKuModuleLoader.getInstance() loader, so a preload and a later createService act on the same
 * loader object. preloadCalled links them and is passed to the stats call, which records each
 * create attempt together with whether a preload had been started.
 */
package com.alrivik.feature.video.proj.impl.youku

import com.uc.mirror.AbstractProjectionService
import com.alrivik.bundle.AbsSplitLoader
import com.alrivik.feature.video.proj.ProjHelper
import com.alrivik.feature.video.proj.ProjLog
import com.alrivik.feature.video.stat.VideoExtendStatHelper

class YouKuProjectionUtil {

    companion object {
        const val SERVICE_NAME = "yk"
        const val TAG = "YoukuProjectionUtil"
        /**
         * Written only by preloadModule and never cleared; true means a preload was started, not
         * that it finished or succeeded.
         */
        var preloadCalled = false
        @JvmStatic
        fun createService(): AbstractProjectionService? {
            ProjLog.info(TAG, "createService")
            val loader = YouKuModuleLoader.getInstance()
            loader.installModule(object : AbsSplitLoader.ResultCallback {
                override fun onFail(error: Int, msg: String?) {
                    ProjLog.error(TAG, "createService onFailed: $msg")
                }

                override fun onSuccess() {
                    ProjLog.info(TAG, "createService onSuccess")
                }
            }, false)
            // The result depends only on isModuleInstall when installModule returns, whatever the
            // callbacks later log; a false value yields null and a failed stat.
            return if (loader.isModuleInstall) {
                val module = loader.getModule()
                ProjLog.info(TAG, "createService module: $module")
                VideoExtendStatHelper.statYkCreateService(preloadCalled, true)
                module
            } else {
                VideoExtendStatHelper.statYkCreateService(preloadCalled, false)
                null
            }
        }

        @JvmStatic
        fun preloadModule() {
            // Returning here leaves preloadCalled false, so enabling the switch later still allows
            // one preload.
            if (!ProjHelper.isCastPreloadYkEnabled()) {
                ProjLog.info(TAG, "preloadModule cms disable")
                return
            }
            if (preloadCalled) {
                return
            }
            // Flagged before the install starts, so a failed preload is never retried and repeat
            // calls return at once.
            preloadCalled = true
            YouKuModuleLoader.getInstance().installModule(object : AbsSplitLoader.ResultCallback {
                override fun onFail(error: Int, msg: String?) {
                    ProjLog.info(TAG, "preload youku module failed: $error msg:$msg")
                }

                override fun onSuccess() {
                    ProjLog.info(TAG, "preload youku module success")
                }
            }, true)
        }
    }
}
