package com.aliyun.tongyi.browser

import android.content.Context
import android.content.SharedPreferences
import com.aliyun.tongyi.kit.AppContext

/**
 * The web pages' local storage on the native side: string values by key, kept apart for each app
 * id (one preferences file each), so that native code and pages read the same settings.
 */
object LocalStorageHelper {
    private const val FILE_PREFIX = "h5_local_storage_"

    private fun storage(appId: String): SharedPreferences =
        AppContext.get().getSharedPreferences(FILE_PREFIX + appId, Context.MODE_PRIVATE)

    /** The stored value, null when nothing is stored under the key. */
    @JvmStatic
    fun getLocalStorage(appId: String, key: String): String? = storage(appId).getString(key, null)

    @JvmStatic
    fun setLocalStorage(appId: String, key: String, value: String) {
        storage(appId).edit().putString(key, value).apply()
    }

    @JvmStatic
    fun deleteLocalStorage(appId: String, key: String) {
        storage(appId).edit().remove(key).apply()
    }
}
