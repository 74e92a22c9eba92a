package com.aliyun.tongyi.kit.utils

import android.graphics.drawable.GradientDrawable
import android.view.View

/**
 * Solid rounded-rectangle backgrounds built in code. Sizes are in px; each call sets a new drawable.
 */
object ShapeUtils {

    @JvmStatic
    fun getShapeDrawable(color: Int, radius: Int): GradientDrawable {
        val drawable = GradientDrawable()
        drawable.shape = GradientDrawable.RECTANGLE
        drawable.cornerRadius = radius.toFloat()
        drawable.setColor(color)
        return drawable
    }

    @JvmStatic
    fun setBackgroundWithShapeDrawable(view: View, color: Int, radius: Int) {
        view.background = getShapeDrawable(color, radius)
    }

    /** Filled with color, outlined strokeWidth px wide in strokeColor. */
    @JvmStatic
    fun setBackgroundWithShapeDrawable(view: View, color: Int, strokeWidth: Int, strokeColor: Int, radius: Int) {
        val drawable = getShapeDrawable(color, radius)
        drawable.setStroke(strokeWidth, strokeColor)
        view.background = drawable
    }

    /** Each corner with its own radius: top left, top right, bottom right, bottom left. */
    @JvmStatic
    fun setBackgroundWithShapeDrawable(
        view: View,
        color: Int,
        topLeft: Number,
        topRight: Number,
        bottomRight: Number,
        bottomLeft: Number
    ) {
        val drawable = GradientDrawable()
        drawable.shape = GradientDrawable.RECTANGLE
        val tl = topLeft.toFloat()
        val tr = topRight.toFloat()
        val br = bottomRight.toFloat()
        val bl = bottomLeft.toFloat()
        drawable.cornerRadii = floatArrayOf(tl, tl, tr, tr, br, br, bl, bl)
        drawable.setColor(color)
        view.background = drawable
    }
}
