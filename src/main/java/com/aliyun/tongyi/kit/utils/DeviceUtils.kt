package com.aliyun.tongyi.kit.utils

import android.content.Context

/** The device's screen facts that the web pages ask for. */
object DeviceUtils {

    /** The status bar's height in px. */
    @JvmStatic
    fun getStatusBarHeight(context: Context): Int = ScreenUtils.getStatusBarHeight(context)
}
