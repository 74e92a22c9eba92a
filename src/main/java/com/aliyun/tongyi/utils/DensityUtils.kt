/*
 * Scales dp by the display density: the Float dip2px returns the exact product, and the Int forms
 * round it, e.g. 10 dp at density 2.75 gives 27.5 + 0.5, then 28.
 */
package com.aliyun.tongyi.utils

import android.content.Context

object DensityUtils {
    @JvmStatic
    fun dip2px(context: Context, dpValue: Float): Float = dpValue * context.resources.displayMetrics.density

    @JvmStatic
    fun dip2px(context: Context, dpValue: Int): Int = dp2px(context, dpValue.toFloat())

    @JvmStatic
    fun dpToPx(context: Context, dpValue: Float): Int = dp2px(context, dpValue)

    @JvmStatic
    fun dp2px(context: Context, dpValue: Float): Int = (dip2px(context, dpValue) + 0.5f).toInt()
}
