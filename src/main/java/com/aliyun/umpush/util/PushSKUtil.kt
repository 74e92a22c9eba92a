package com.aliyun.umpush.util

import com.aliyun.tongyi.kit.utils.SharedPreferencesUtils

/** The preference keys of the push channel. */
object PushSKUtil {
    const val KEY_DEVICE_TOKEN = "KEY_PUSH_DEVICE_TOKEN"

    /** The push channel's device token as last stored; empty until one has been stored. */
    fun getDeviceToken(): String = SharedPreferencesUtils.getString(KEY_DEVICE_TOKEN, "")

    fun setDeviceToken(token: String) {
        SharedPreferencesUtils.setString(KEY_DEVICE_TOKEN, token)
    }
}
