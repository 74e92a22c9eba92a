/*
 * Builds rounded-rectangle drawables for image cells with a separate radius per corner: a
 * background filled with the line_parting color and optionally outlined, and a foreground that is
 * only an outline in that color.
 */
package com.aliyun.tongyi.markwon.view.recycler.entry.quark.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import androidx.core.content.ContextCompat

fun mdImageBackgroundDrawable(
    context: Context,
    leftTop: Float,
    rightTop: Float,
    rightBottom: Float,
    leftBottom: Float,
    stroke: Boolean
): Drawable {
    return GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        // GradientDrawable takes eight values, an x and a y radius per corner in the order
        // top-left, top-right, bottom-right, bottom-left, so each radius is repeated to give
        // circular corners.
        cornerRadii = floatArrayOf(
            leftTop, leftTop,
            rightTop, rightTop,
            rightBottom, rightBottom,
            leftBottom, leftBottom
        )
        setColor(ContextCompat.getColor(context, com.aliyun.tongyi.markwon.R.color.line_parting))

        // 设置边框颜色
        if (stroke) {
            // The stroke width is 2 raw pixels and is not scaled by screen density.
            setStroke(2, ContextCompat.getColor(context, com.aliyun.tongyi.markwon.R.color.line_parting))
        }
    }
}

fun mdImageForegroundDrawable(
    context: Context,
    leftTop: Float,
    rightTop: Float,
    rightBottom: Float,
    leftBottom: Float
): Drawable {
    return GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        cornerRadii = floatArrayOf(
            leftTop, leftTop,
            rightTop, rightTop,
            rightBottom, rightBottom,
            leftBottom, leftBottom
        )
        // No fill color is set, so the interior stays transparent and only the border is drawn
        // over the content.
        setStroke(2, ContextCompat.getColor(context, com.aliyun.tongyi.markwon.R.color.line_parting))
    }
}
