/*
 * Gives a view a fresh GradientDrawable background with rounded corners and a fill colour,
 * optionally with a stroke.
 */
package com.aliyun.tongyi.utils

import android.graphics.drawable.GradientDrawable
import android.view.View

object ShapeUtils {

    fun setBackgroundWithRoundedCorners(view: View, radius: Int, color: Int) {
        val drawable = GradientDrawable()
        // The radius is applied as pixels after Int-to-Float conversion, and a new drawable per
        // call keeps views from sharing one background.
        drawable.cornerRadius = radius.toFloat()
        drawable.setColor(color)
        view.background = drawable
    }

    fun setBackgroundWithRoundedCornersAndStroke(
        view: View,
        radius: Int,
        color: Int,
        stroke: Int,
        strokeColor: Int
    ) {
        val drawable = GradientDrawable()
        drawable.cornerRadius = radius.toFloat() // 圆角半径
        drawable.setColor(color) // 填充颜色
        drawable.setStroke(stroke, strokeColor) // 描边颜色和宽度
        view.background = drawable
    }
}
