/*
 * Provides the chat module's private SharedPreferences file and builds keys prefixed with the
 * current user id, so stored values stay separate per user.
 */
package com.aliyun.tongyi.chatcard.util

import android.content.Context
import android.content.SharedPreferences
import com.aliyun.tongyi.kit.utils.SystemUtils
import com.aliyun.tongyi.utils.UserManager

object MainChatSp {

    private const val spFileName = "tongyi_main_chat.sp"

    /**
     * For example, user id 42 and key "guide" give "42_guide"; the id is read again on each call.
     */
    fun getUserScopedKey(guideKey: String): String {
        val userId = UserManager.getInstance().getUserId()
        return "${userId}_$guideKey"
    }

    fun getPreferences(): SharedPreferences {
        return SystemUtils.sApplication.getSharedPreferences(spFileName, Context.MODE_PRIVATE)
    }
}
