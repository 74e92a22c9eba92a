/*
 * Stores a single helper id in a private SharedPreferences file opened through the application
 * context. getHelperId returns null until setHelperId has stored a value, and each later call
 * overwrites it.
 */
package com.aliyun.tongyi.share.popup

import android.content.Context
import android.content.SharedPreferences
import com.aliyun.tongyi.kit.utils.SystemUtils

object ShareSharedPreferenceUtil {
    /**
     * SharedPreference文件名
     */
    private const val spFileName = "tongyi_share.sp"

    /**
     * 存储在sp文件中的key
     */
    private const val helperIdKey = "key_assistant_helper_id"

    /**
     * 获取存储helperId的SharedPreference
     *
     * @return SharedPreference
     */
    private val preferences: SharedPreferences
        private get() {
            return SystemUtils.sApplication.getSharedPreferences(spFileName, Context.MODE_PRIVATE)
        }

    fun getHelperId(): String? {
        return preferences.getString(helperIdKey, null)
    }

    fun setHelperId(helperId: String) {
        val editor = preferences.edit()
        editor.putString(helperIdKey, helperId)
        // apply writes to disk in the background, while reads in this process see the new value at
        // once.
        editor.apply()
    }
}
