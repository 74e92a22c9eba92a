package com.alrivik.chat.qk_export.delegate

import com.alrivik.model.setting.SettingModel

/** The chat's way to its host app's state: the app's settings (developer options among them). */
object ChatAppHostDelegate {

    interface HostService {
        fun getSettingModelString(key: String, defaultValue: String): String
    }

    private val hostService = object : HostService {
        override fun getSettingModelString(key: String, defaultValue: String): String =
            SettingModel.getInstance().getString(key, defaultValue) ?: defaultValue
    }

    @JvmStatic
    fun getHostService(): HostService = hostService
}
