package com.aliyun.tongyi.utils

import android.app.Activity
import android.view.WindowManager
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

    /** Lets the page draw under a translucent status bar. */
    @JvmStatic
    fun setTranslucent(activity: Activity) {
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    }

    /** Sets the icon mode and the bar colour in one call. */
    @JvmStatic
    fun setStatusBarMode(activity: Activity, darkText: Boolean, @ColorInt color: Int) {
        setStatusBarDarkText(activity, darkText)
        setStatusBarColor(activity, color)
    }
}
