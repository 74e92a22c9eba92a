package com.aliyun.tongyi.utils

/**
 * 快捷开发选项，可传入表达式
 */
fun onDevelop(block: () -> Unit) {
    // The block runs only when DeveloperUtil.enable() is true; otherwise it is never evaluated.
    if (DeveloperUtil.enable()) {
        block()
    }
}

/**
 * Developer mode: only a debuggable build has it, and there it is turned on and off through the
 * developer dialog; the choice is kept in the preferences.
 */
object DeveloperUtil {
    private const val KEY_DEVELOPER_MODE = "developer_mode_enable"

    private fun isDebuggable(context: android.content.Context): Boolean =
        context.applicationInfo.flags and android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE != 0

    @JvmStatic
    fun enable(): Boolean {
        val app = com.aliyun.tongyi.kit.utils.SystemUtils.sApplication ?: return false
        return isDebuggable(app) &&
            com.aliyun.tongyi.kit.utils.SharedPreferencesUtils.getBoolean(KEY_DEVELOPER_MODE, false)
    }

    /** Asks whether developer mode should be on; a build that is not debuggable shows nothing. */
    @JvmStatic
    fun showDeveloperDialog(context: android.content.Context) {
        if (!isDebuggable(context)) {
            return
        }
        val on = enable()
        android.app.AlertDialog.Builder(context)
            .setTitle(com.aliyun.tongyi.R.string.developer_mode_title)
            .setMessage(if (on) com.aliyun.tongyi.R.string.developer_mode_turn_off else com.aliyun.tongyi.R.string.developer_mode_turn_on)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                com.aliyun.tongyi.kit.utils.SharedPreferencesUtils.setBoolean(KEY_DEVELOPER_MODE, !on)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}
