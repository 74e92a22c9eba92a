/*
 * Decides whether the title bar shows a red dot by comparing a version string from CMS
 * configuration with the version last saved in SharedPreferences. observe stores the callback and
 * applies the first entry of the current config at once. When no config exists yet, it registers
 * this object so that onDataChanged applies the first entry later. A non-empty version that
 * differs from the saved one shows the dot. persistVersion saves the current version so the next
 * comparison hides the dot. An empty version wipes the saved value and hides the dot.
 */
package com.aliyun.tongyi.chat_native.titlebar

import com.aliyun.tongyi.chat_native.titlebar.bean.RightDotVersion
import com.aliyun.tongyi.kit.utils.SharedPreferencesUtils
import com.uc.sdk.cms.CMSService
import com.uc.sdk.cms.data.CMSData
import com.uc.sdk.cms.listener.DataConfigListener

/**
 * 小红点控制器
 * 负责监听CMS配置变化并管理红点状态
 */
class RightDotController : DataConfigListener<RightDotVersion> {

    // CMS配置key
    private val configKey = "chat_titlebar_right_dot"

    // 当前版本
    private var currentVersion: RightDotVersion? = null

    // 回调
    private var callback: ((Boolean) -> Unit)? = null

    // 用于存储版本信息的key
    private val versionKey = "right_dot_version"

    /**
     * 处理版本配置
     * @param config 版本配置
     */
    private fun applyVersion(config: RightDotVersion) {
        // Kept even when its version is empty, so persistVersion writes whatever version this
        // config carries.
        currentVersion = config
        val version = config.version
        if (version.isNullOrEmpty()) {
            // 空版本 - 需要清空本地存储的版本
            SharedPreferencesUtils.putString(versionKey, "")
            // With the saved value reset, a version seen before counts as new: saved "3", then "",
            // then "3" again gives "3" != "", so the dot shows.
            callback?.invoke(false)
            return
        }
        val localVersion = SharedPreferencesUtils.getString2(versionKey)
        // Example: saved "2" and config "3" show the dot. After persistVersion saves "3", the same
        // config hides it.
        if (config.version != localVersion) {
            callback?.invoke(true)
        } else {
            callback?.invoke(false)
        }
    }

    /**
     * 持久化当前版本号
     */
    fun persistVersion() {
        // Does nothing until applyVersion has received a config.
        currentVersion?.let {
            // 保存当前版本号到SharedPreferences
            SharedPreferencesUtils.putString(versionKey, it.version)
        }
    }

    /**
     * 开始监听CMS配置变化
     * @param callback 回调函数，参数表示是否显示红点（true=显示，false=不显示）
     */
    fun observe(callback: (Boolean) -> Unit) {
        // Replaces any earlier callback, so only the latest observer gets results.
        this.callback = callback

        // 移除之前的监听（如果有）
        CMSService.getInstance().removeConfigListener(configKey, this)

        // 获取当前配置
        val config = CMSService.getInstance().getDataConfig(configKey, RightDotVersion::class.java)

        // When a config already exists, no listener is added, so later CMS changes are not
        // delivered through onDataChanged.
        if (config != null) {
            // 如果有配置，立即处理
            config.bizDataList.firstOrNull()?.let { applyVersion(it) }
        } else {
            // 如果没有配置，添加监听器
            CMSService.getInstance().addDataConfigListener(configKey, this)
        }
    }

    /**
     * CMS配置变化回调
     */
    override fun onDataChanged(
        key: String?,
        data: CMSData<RightDotVersion>?,
        userDefined: Boolean
    ) {
        // Null data is ignored. Only the first entry of bizDataList is applied, as in observe.
        if (data != null) {
            data.bizDataList.firstOrNull()?.let { applyVersion(it) }
        }
    }
}
