package com.aliyun.tongyi.utils

import android.content.Context

/** Unit conversions and display size by the context's display metrics. */
object UiKitUtils {
    /** dp to px, rounded to the nearest pixel. */
    @JvmStatic
    fun dp2px(context: Context, dpValue: Float): Int =
        (dpValue * context.resources.displayMetrics.density + 0.5f).toInt()

    /** px to dp, rounded to the nearest dp. */
    @JvmStatic
    fun px2dp(context: Context, pxValue: Int): Int =
        (pxValue / context.resources.displayMetrics.density + 0.5f).toInt()

    /** sp to px at the user's font scale, rounded to the nearest pixel. */
    @JvmStatic
    fun sp2px(context: Context, spValue: Float): Int =
        (spValue * context.resources.displayMetrics.scaledDensity + 0.5f).toInt()

    @JvmStatic
    fun getDisplayWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    @JvmStatic
    fun getDisplayHeight(context: Context): Int = context.resources.displayMetrics.heightPixels
}
