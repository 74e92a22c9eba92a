package com.aliyun.tongyi.efficiency.util

import android.content.Context
import android.content.Intent

/**
 * The switch to the home screen that the recording's floating window uses. It is the same as
 * com.aliyun.tongyi.utils.DesktopUtils.switchToDesktop, which stays out of the build for now
 * (its shortcut part needs the PHA browser); point callers back there once it is in.
 */
object DesktopUtils {

    fun switchToDesktop(context: Context) {
        val intent = Intent(Intent.ACTION_MAIN)
        intent.addCategory(Intent.CATEGORY_HOME)
        // Required when context is not an Activity. Without it startActivity throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
