package com.aliyun.tongyi.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.aliyun.tongyi.kit.utils.SharedPreferencesUtils

/**
 * 快捷开发选项，可传入表达式
 */
fun onDevelop(block: () -> Unit) {
    // The block runs only when DeveloperUtil.enable() is true; otherwise it is never evaluated.
    if (DeveloperUtil.enable()) {
        block()
    }
}

/** The developer switches, on only where a developer turned developer mode on. */
object DeveloperUtil {
    private const val KEY_DEVELOPER_MODE = "developer_mode_enable"

    @JvmStatic
    fun enable(): Boolean = SharedPreferencesUtils.getBoolean(KEY_DEVELOPER_MODE, false)

    /** Opens the developer options screen; does nothing outside developer mode. */
    @JvmStatic
    fun showDeveloperDialog(context: Context) {
        if (!enable()) {
            return
        }
        val intent = Intent().setClassName(context, "com.aliyun.tongyi.setting.debug.DevelopModeActivity")
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
