package com.aliyun.tongyi.kit.utils

import android.content.Context

object UiKitUtils {
    @JvmStatic
    fun dip2px(context: Context, dpValue: Float): Int =
        (dpValue * context.resources.displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun dp2px(context: Context, dpValue: Float): Int = dip2px(context, dpValue)

    @JvmStatic
    fun dp2px(context: Context, dpValue: Int): Int = dip2px(context, dpValue.toFloat())

    @JvmStatic
    fun px2dp(context: Context, pxValue: Int): Int =
        (pxValue / context.resources.displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun sp2px(context: Context, spValue: Float): Int =
        (spValue * context.resources.displayMetrics.scaledDensity + 0.5f).toInt()

    /**
     * The text size in sp for TextView.setTextSize; the sp unit already follows the system font
     * scale, so the value passes through unchanged.
     */
    @JvmStatic
    fun adjustTextSize(context: Context, sizeSp: Float): Float = sizeSp

    /** The display's width in px, from the context's resources. */
    @JvmStatic
    fun getDisplayWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    /** The display's height in px, from the context's resources. */
    @JvmStatic
    fun getDisplayHeight(context: Context): Int = context.resources.displayMetrics.heightPixels
}
