/*
 * Counts, for each signed-in user, how often a tip keyed by guideKey has been consumed, storing
 * the counts in a private SharedPreferences file. A tip is reported as showable until its count
 * reaches three.
 */
package com.aliyun.tongyi.personal.models

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.aliyun.tongyi.kit.utils.SystemUtils
import com.aliyun.tongyi.utils.UserManager

object PersonalCenterSpSetting {

    private const val SHARED_PREFERENCES_NAME = "tongyi_personal_center.sp"

    // 个人中心小气泡
    const val KEY_PERSONAL_CENTER_TIPS = "key_personal_center_tips"

    fun showTips(guideKey: String): Boolean {
        // For example, after consumeTips is called with count 2 and then with the default of 1,
        // the stored value is 3 and this returns false.
        return getPrefs().getInt(buildUserKey(guideKey), 0) < 3
    }

    fun consumeTips(guideKey: String, count: Int = 1) {
        getPrefs().edit {
            putInt(buildUserKey(guideKey), getPrefs().getInt(buildUserKey(guideKey), 0) + count)
        }
    }


    private fun buildUserKey(guideKey: String): String {
        // Prefixing the user id keeps each user's counts separate within the one file.
        return "${UserManager.getInstance().getUserId()}" + "_" + guideKey
    }

    private fun getPrefs(): SharedPreferences {
        return SystemUtils.sApplication.getSharedPreferences(
            SHARED_PREFERENCES_NAME,
            Context.MODE_PRIVATE
        )
    }


}
