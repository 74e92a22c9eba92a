/*
 * Stores per-user onboarding state in a private SharedPreferences file: a first-launch flag and a
 * greeting object saved as fastjson text. Every public method builds its key through buildSaveKey,
 * so each signed-in user reads and writes separate entries, and a change of user in UserManager
 * changes which entries are seen. Writes go through apply, so they reach disk asynchronously.
 */
package com.aliyun.tongyi.mainchat.guide

import android.content.Context
import android.content.SharedPreferences

import com.alibaba.fastjson.JSON
import com.aliyun.tongyi.kit.utils.SystemUtils
import com.aliyun.tongyi.mainchat.guide.bean.GuideGreetData
import com.aliyun.tongyi.utils.UserManager

object GuideSP {

    private const val SHARED_PREFERENCES_NAME = "qianwen_guide.sp"
    private const val KEY_SP_IS_FIRST_LAUNCH = "is_first_launch"
    private const val KEY_GUIDE_GREET_DATA = "key_guide_greet_data_1113"

    private fun getPrefs(): SharedPreferences {
        return SystemUtils.sApplication.getSharedPreferences(
                SHARED_PREFERENCES_NAME,
                Context.MODE_PRIVATE
            )
    }

    // Keys are scoped to the current user
    private fun buildSaveKey(key: String): String {
        // The user id is read on every call rather than cached, so keys follow whoever is signed
        // in at that moment.
        val userId = UserManager.getInstance().userId
        // For example, key "is_first_launch" and user id "42" give "is_first_launch_42".
        return "${key}_${userId}"
    }

    fun isFirstLaunch(): Boolean {
        val buildSaveKey = buildSaveKey(KEY_SP_IS_FIRST_LAUNCH)
        // With no stored value the default is true, so a user counts as on first launch until
        // consumeFirstLaunch has run for that user.
        return getPrefs().getBoolean(buildSaveKey, true)
    }

    fun consumeFirstLaunch() {
        val buildSaveKey = buildSaveKey(KEY_SP_IS_FIRST_LAUNCH)
        val editor: SharedPreferences.Editor =
            getPrefs().edit()
        editor.putBoolean(buildSaveKey, false)
        editor.apply()
    }

    fun getGuideGreetData(): GuideGreetData? {
        val buildSaveKey = buildSaveKey(KEY_GUIDE_GREET_DATA)
        // A null string means nothing has been saved under this user's key, and the method then
        // returns null.
        val data: String? = getPrefs().getString(buildSaveKey, null);
        if (data != null) {
            return JSON.parseObject(data, GuideGreetData::class.java)
        }
        return null
    }

    fun saveGuideGreetData(guideData: GuideGreetData?) {
        val buildSaveKey = buildSaveKey(KEY_GUIDE_GREET_DATA)
        val editor: SharedPreferences.Editor = getPrefs().edit()
        // The object is stored as JSON text, and getGuideGreetData parses it back into
        // GuideGreetData.
        editor.putString(buildSaveKey, JSON.toJSONString(guideData))
        editor.apply()
    }

}
