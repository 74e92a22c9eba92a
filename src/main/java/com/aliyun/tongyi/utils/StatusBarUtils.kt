package com.aliyun.tongyi.utils

import android.app.Activity
import androidx.annotation.ColorInt
import com.aliyun.tongyi.kit.utils.StatusBarTool

object StatusBarUtils {
    /** darkText true: dark icons for a light bar. */
    @JvmStatic
    fun setStatusBarDarkText(activity: Activity, darkText: Boolean) =
        StatusBarTool.setStatusBarThemeMode(activity, darkText)

    @JvmStatic
    fun setStatusBarColor(activity: Activity, @ColorInt color: Int) {
        activity.window.statusBarColor = color
    }

    /** Sets the icon mode and the bar colour in one call. */
    @JvmStatic
    fun setStatusBarMode(activity: Activity, darkText: Boolean, @ColorInt color: Int) {
        setStatusBarDarkText(activity, darkText)
        setStatusBarColor(activity, color)
    }
}
