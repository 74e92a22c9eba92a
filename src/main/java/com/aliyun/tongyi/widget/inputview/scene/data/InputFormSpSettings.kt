/*
 * Stores red dot flags in a private preferences file, keyed by the current user id and function
 * code.
 */
package com.aliyun.tongyi.widget.inputview.scene.data

import android.content.Context
import androidx.core.content.edit
import com.aliyun.tongyi.kit.utils.SystemUtils
import com.aliyun.tongyi.utils.UserManager

object InputFormSpSettings {
    const val KEY_FUNCTION_RED_DOT_SHOW = "key_function_red_dot_show"

    private const val SHARED_PREFERENCES_NAME = "tongyi_input_form.sp"

    fun getFunctionRedDotShow(code: String): Boolean {
        // 未看过小红点时, 默认显示
        val key = "${KEY_FUNCTION_RED_DOT_SHOW}_$code"
        return getPrefs().getBoolean(buildUserKey(key), true)
    }

    fun consumeFunctionRedDotShow(code: String) {
        val key = "${KEY_FUNCTION_RED_DOT_SHOW}_$code"
        // The ktx edit helper applies without committing, so the disk write is asynchronous but
        // visible to readers at once.
        getPrefs().edit {
            putBoolean(buildUserKey(key), false)
        }
    }

    private fun buildUserKey(guideKey: String) = "${UserManager.getInstance().getUserId()}_$guideKey"

    private fun getPrefs() = SystemUtils.sApplication.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)
}
