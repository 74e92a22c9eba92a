package com.alrivik.feature.webwindow

import android.webkit.ValueCallback
import com.alrivik.feature.homepage.cms.LogoForceSwitchCmsData
import com.uc.sdk.cms.CMSService
import com.uc.sdk.cms.data.CMSMultiData
import com.uc.sdk.cms.listener.MultiDataConfigListener
import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil
import com.ucweb.common.util.thread.ThreadManager
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The home page's Chinese style: the setting that shows the bottom toolbar with Chinese labels,
 * the logo in Chinese (the user's choice, toggled on the logo) and the remote logo switch.
 * Observers hear of each change on the main thread.
 */
object HomeChineseManager {
    private const val KEY_ENABLED = "setting_homepage_chinese"
    private const val KEY_CHINESE_LOGO = "homepage_chinese_logo"
    private const val CMS_LOGO_FORCE_SWITCH = "cms_home_logo_force_switch"

    private val chineseObservers = CopyOnWriteArrayList<ValueCallback<Boolean>>()
    private val logoObservers = CopyOnWriteArrayList<ValueCallback<LogoForceSwitchCmsData?>>()
    private var listening = false

    fun isEnabled(): Boolean = ProcessSafeSPUtil.getBoolean(KEY_ENABLED, false)

    fun setEnabled(enabled: Boolean) {
        if (enabled == isEnabled()) return
        ProcessSafeSPUtil.setBoolean(KEY_ENABLED, enabled)
        ThreadManager.runOnMainThread { chineseObservers.forEach { it.onReceiveValue(enabled) } }
    }

    fun isChineseStyleEnabled(): Boolean = isEnabled()

    @JvmStatic
    fun isChineseMode(): Boolean = isEnabled()

    /** The logo shown is the Chinese one (the user's choice, toggled on the logo). */
    fun isChineseLogoEnabled(): Boolean = ProcessSafeSPUtil.getBoolean(KEY_CHINESE_LOGO, false)

    fun setChineseLogoEnabled(enabled: Boolean) {
        ProcessSafeSPUtil.setBoolean(KEY_CHINESE_LOGO, enabled)
    }

    fun isChineseLogo(): Boolean = isChineseLogoEnabled()

    /** Adds the observer of the Chinese style (observe true) or removes it. */
    fun observeHomeChineseChange(observe: Boolean, callback: ValueCallback<Boolean>) {
        if (observe) chineseObservers.addIfAbsent(callback) else chineseObservers.remove(callback)
    }

    /** Adds the observer of the remote logo switch (observe true) or removes it. */
    fun observeLogoForceSwitch(observe: Boolean, callback: ValueCallback<LogoForceSwitchCmsData?>) {
        if (!observe) {
            logoObservers.remove(callback)
            return
        }
        logoObservers.addIfAbsent(callback)
        synchronized(this) {
            if (listening) return
            listening = true
        }
        CMSService.getInstance().addMultiDataConfigListener(CMS_LOGO_FORCE_SWITCH, LogoForceSwitchCmsData::class.java, true,
            MultiDataConfigListener<LogoForceSwitchCmsData> { _, data, _ -> onLogoSwitch(data) })
    }

    private fun onLogoSwitch(data: CMSMultiData<LogoForceSwitchCmsData>?) {
        val item = data?.bizDataList?.firstOrNull()
        ThreadManager.runOnMainThread { logoObservers.forEach { it.onReceiveValue(item) } }
    }
}
