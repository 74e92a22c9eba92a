/*
 * Init job that builds the update library's configuration from the application and fixed options,
 * then registers with the publish service. It defers hot-patching and the update manager start
 * until the config center's init listeners fire.
 */
package com.aliyun.tongyi.init.job

import android.app.Application
import com.alibaba.android.initscheduler.IInitJob
import com.alibaba.emas.publish.EmasPublishService
import com.aliyun.tongyi.R
import com.aliyun.tongyi.init.update.UpdateDialog
import com.aliyun.tongyi.init.update.UpdateToast
import com.aliyun.tongyi.kit.AppContext
import com.aliyun.tongyi.kit.orange.OrangeCenter
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.update.OpenUpdateManger
import com.android.alibaba.ip.server.InstantPatcher
import com.taobao.update.Config
import com.taobao.update.wrapper.AppInfoHelper

class UpdateInitJob : IInitJob {
    override fun execute(action: String) {
        val application: Application =
            AppContext.get().applicationContext as? Application ?: return
        val config: Config = Config(application)
        config.appName = application.getString(R.string.app_name)
        config.group = "tongyi_android"
        config.ttid = AppInfoHelper.getTTID(application)
        config.logoResourceId = R.mipmap.ic_launcher_round
        config.clickBackViewExitDialog = false
        config.push = true
        config.popDialogBeforeInstall = true
        config.autoStart = true
        // The update starts automatically after this delay, and requests are made while the app is
        // in the foreground.
        config.delayedStartTime = 3000
        config.foregroundRequest = true
        config.forceInstallAfaterDownload = false
        config.enabledSoLoader = false
        config.enableNavProcessor = false
        config.isOutApk = false
        // The custom dialog and toast classes are passed as Class objects, not instances.
        config.uiConfirmClass = UpdateDialog::class.java
        config.uiToastClass = UpdateToast::class.java
        // The publish service receives the same group and ttid that were set on the config.
        EmasPublishService.getInstance()
            .init(application, false, config.group, config.ttid)
        OrangeCenter.addInitListeners {
            // Both steps share one try, so an exception from applyPatch skips
            // OpenUpdateManger.init and is only logged.
            try {
                InstantPatcher.create(application).applyPatch()
                OpenUpdateManger.init(config, false)
            } catch (e: java.lang.Exception) {
                TLogger.error("UpdateInitJob", "initPatcher", e)
            }
        }
    }
}
