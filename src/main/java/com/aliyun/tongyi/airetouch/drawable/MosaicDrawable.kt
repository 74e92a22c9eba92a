/*
 * Fills the drawable's area with square tiles that alternate between two paints from theme color
 * resources. The tile grid is sized from the bounds and rounded up to whole tiles, with positions
 * starting at the canvas origin.
 */
package com.aliyun.tongyi.airetouch.drawable

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

import com.aliyun.tongyi.R
import com.aliyun.tongyi.kit.extension.getDp
import com.aliyun.tongyi.utils.ContextUtil

import kotlin.math.ceil

/**
 * Draws a gray and white checkerboard filling its bounds.
 */
class MosaicDrawable : Drawable() {
    private val grayPaint = Paint().apply {
        color = ContextUtil.getColor(R.color.background_tag)
        style = Paint.Style.FILL
    }
    private val whitePaint = Paint().apply {
        color = ContextUtil.getColor(R.color.background_primary)
        style = Paint.Style.FILL
    }
    /**
     * Side length of every tile, used both to count rows and columns and to place each tile.
     */
    private val sizeRect = 18.getDp()

    override fun draw(canvas: Canvas) {
        val width = bounds.width()
        // Rounds up so a partial last row or column is still drawn, e.g. height 100 with side 36
        // gives ceil(2.78) = 3 rows, the last overhanging the bounds.
        val heightIndex = ceil(bounds.height() / sizeRect.toFloat()).toInt()
        val widthIndex = ceil(width / sizeRect.toFloat()).toInt()
        repeat(heightIndex) { heightPosition ->
            repeat(widthIndex) { widthPosition ->
                val mind = heightPosition + widthPosition
                // Row plus column parity alternates the tiles: (0,0) is gray, while (0,1) and
                // (1,0) are white.
                val paint = if(mind % 2 == 0) {
                    grayPaint
                }else {
                    whitePaint
                }
                val left = sizeRect * widthPosition
                val top = sizeRect * heightPosition
                val right = left + sizeRect
                val bottom = top + sizeRect
                canvas.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat(), paint)
            }
        }
    }

    override fun setAlpha(alpha: Int) {

    }

    override fun setColorFilter(colorFilter: ColorFilter?) {

    }

    @Deprecated(
        "Deprecated in Java",
        ReplaceWith("PixelFormat.OPAQUE", "android.graphics.PixelFormat")
    )
    override fun getOpacity(): Int {
        return PixelFormat.OPAQUE
    }
}
