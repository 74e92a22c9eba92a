package com.aliyun.tongyi.browser

import android.content.Context
import com.aliyun.tongyi.kit.AppContext

/**
 * The pages' local storage on the native side: values kept per app id (an agent's id, or a page's
 * app id such as LocalStorageConstants.APP_ID_MAIN_CHAT) and key, as text, across launches.
 */
object LocalStorageHelper {
    private const val SP_NAME = "tongyi_local_storage"

    private val prefs
        get() = AppContext.get().applicationContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)

    private fun storageKey(appId: String, key: String) = "${appId}_$key"

    /** The value kept under appId and key, or null when none is. */
    fun getLocalStorage(appId: String, key: String): String? =
        prefs.getString(storageKey(appId, key), null)

    fun setLocalStorage(appId: String, key: String, value: String?) {
        prefs.edit().putString(storageKey(appId, key), value).apply()
    }

    fun deleteLocalStorage(appId: String, key: String) {
        prefs.edit().remove(storageKey(appId, key)).apply()
    }
}
