package com.aliyun.tongyi.kit.utils

/**
 * Short-form access to the app's default preferences, kept in SharedPreferencesUtils' file.
 */
object PrefUtils {
    @JvmStatic
    @JvmOverloads
    fun getBoolean(key: String, defValue: Boolean = false): Boolean =
        SharedPreferencesUtils.getBoolean(key, defValue)

    @JvmStatic
    fun putBoolean(key: String, value: Boolean) = SharedPreferencesUtils.setBoolean(key, value)

    @JvmStatic
    fun putString(key: String, value: String?) = SharedPreferencesUtils.putString(key, value)
}
