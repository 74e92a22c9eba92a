/*
 * Saves and reads integer values in a private SharedPreferences file, with each key prefixed by
 * the current user's id so that one account's values never mix with another's. Unset keys read
 * back as 0.
 */
package com.aliyun.tongyi.personal.helper

import android.content.Context
import android.content.SharedPreferences

import androidx.core.content.edit

import com.aliyun.tongyi.kit.utils.SystemUtils
import com.aliyun.tongyi.utils.UserManager

object PersonalCenterSpSetting {

    const val KEY_PERSONAL_CENTER_TIPS = "key_personal_center_tips"
    private const val PREF_FILE_NAME = "tongyi_personal_center.sp"

    /**
     * A custom getter, so the preferences are looked up from the application context on every
     * access instead of being cached in a field.
     */
    private val preferences: SharedPreferences get() {
        return SystemUtils.sApplication.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE)
    }

    // Keys are stored per user so that each account keeps its own state
    private fun userScopedKey(guideKey: String): String {
        // For example, user id 42 and guideKey "key_personal_center_tips" give the stored key
        // "42_key_personal_center_tips".
        return UserManager.getInstance().getUserId() + "_" + guideKey
    }

    fun saveInt(guideKey: String, value: Int) {
        val prefKey = userScopedKey(guideKey)
        // The androidx edit extension applies the change asynchronously by default.
        preferences.edit {
            putInt(prefKey, value)
        }
    }

    fun getInt(guideKey: String): Int {
        return preferences.getInt(userScopedKey(guideKey), 0)
    }
}
