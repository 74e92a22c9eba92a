/*
 * Counts, per user and per tip key, how many times a tip has been shown, storing the counts in a
 * private preferences file, and reports whether the tip may still be shown.
 */
package com.aliyun.tongyi.translate

import android.content.Context
import android.content.SharedPreferences
import com.aliyun.tongyi.kit.utils.SystemUtils
import com.aliyun.tongyi.utils.UserManager

object TranslateSpSettings {
    const val KEY_TRANSLATE_BOTTOM_TIPS = "key_translate_bottom_tips"

    private const val SHARED_PREFERENCES_NAME = "tongyi_translate.sp"

    /**
     * 是否显示提示框
     */
    fun showTips(guideKey: String): Boolean {
        // A missing count reads as 0, so this stays true for counts 0, 1 and 2 and turns false
        // once consumeTips has run three times.
        return getPrefs().getInt(buildUserKey(guideKey), 0) < 3
    }

    // 已经展示过一次
    fun consumeTips(guideKey: String) {
        val editor = getPrefs().edit()
        editor.putInt(buildUserKey(guideKey), getPrefs().getInt(buildUserKey(guideKey), 0) + 1)
        editor.apply()
    }

    private fun buildUserKey(guideKey: String): String {
        // Prefixing the user id keeps each user's counts separate.
        return "${UserManager.getInstance().userId}_${guideKey}"
    }

    // sp
    private fun getPrefs(): SharedPreferences {
        return SystemUtils.sApplication.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)
    }
}
