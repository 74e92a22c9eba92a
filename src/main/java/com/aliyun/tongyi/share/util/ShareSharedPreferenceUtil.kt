/*
 * Stores one assistant helper ID string in a private SharedPreferences file, which is looked up
 * through the application context on each call so callers never pass a Context.
 */
package com.aliyun.tongyi.share.util

import android.content.Context
import android.content.SharedPreferences
import com.aliyun.tongyi.kit.utils.SystemUtils

object ShareSharedPreferenceUtil {

    private const val SHARED_PREFERENCES_NAME = "tongyi_share.sp"

    private const val KEY_ASSISTANT_HELPER_ID = "key_assistant_helper_id"

    private fun getPrefs(): SharedPreferences = SystemUtils.sApplication.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)

    fun updateAssistantHelperId(helperId: String) {
        val prefs: SharedPreferences = getPrefs()
        val editor = prefs.edit()
        editor.putString(KEY_ASSISTANT_HELPER_ID, helperId)
        // apply() writes to disk in the background, but the in-memory value changes at once, so a
        // getAssistantHelperId call made right after already sees the new ID.
        editor.apply()
    }

    fun getAssistantHelperId(): String? {
        // Returns null until an ID has been stored.
        return getPrefs().getString(KEY_ASSISTANT_HELPER_ID, null)
    }

}
