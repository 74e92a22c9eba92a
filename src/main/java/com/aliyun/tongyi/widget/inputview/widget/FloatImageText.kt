/*
 * A view that draws one bitmap at a set offset and wraps plain text around it. onMeasure runs
 * layoutLines, which splits text into lines and records each line's x, baseline and substring, and
 * onDraw then paints the bitmap and those recorded lines. Both setters call requestLayout, so
 * every change is laid out again before it is drawn.
 */
package com.aliyun.tongyi.widget.inputview.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.aliyun.tongyi.kit.utils.UiKitUtils

/**
 * 图文混排的文字：图片放在 (left, top)，与图片同高的各行从图片右侧排起，其下的行占满整宽
 */
class FloatImageText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        textSize = UiKitUtils.dp2px(context, 12f).toFloat()
    }

    private var bitmap: Bitmap? = null
    private var bitmapLeft = 0
    private var bitmapTop = 0

    // 每行：起始 x、基线 y、文字
    private val lines = ArrayList<Triple<Float, Float, String>>()

    /**
     * The text is laid out as plain characters: any spans are dropped by toString in layoutLines.
     */
    var text: CharSequence = ""
        set(value) {
            field = value
            requestLayout()
            invalidate()
        }

    fun setImageBitmap(bitmap: Bitmap?, left: Int, top: Int) {
        this.bitmap = bitmap
        this.bitmapLeft = left
        this.bitmapTop = top
        requestLayout()
        invalidate()
    }

    /**
     * Always takes the full width from the spec, whatever its mode. The height is the laid-out
     * height, clamped by resolveSize.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = layoutLines(width)
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec))
    }

    private fun layoutLines(width: Int): Int {
        lines.clear()
        val content = text.toString()
        val lineHeight = paint.fontSpacing
        // With no bitmap, both image edges are 0, so every line starts at x 0.
        val imageRight = bitmap?.let { bitmapLeft + it.width }?.toFloat() ?: 0f
        val imageBottom = bitmap?.let { bitmapTop + it.height }?.toFloat() ?: 0f
        var y = 0f
        var start = 0
        while (start < content.length && width > 0) {
            // A line sits beside the image when its band [y, y + lineHeight) overlaps [top,
            // bottom). With top 0, height 40 and a line height of 16, lines at y 0, 16 and 32
            // start at imageRight, and the line at 48 starts at 0.
            val besideImage = bitmap != null && y < imageBottom && y + lineHeight > bitmapTop
            val x = if (besideImage) imageRight else 0f
            val available = width - x
            // breakText counts how many characters fit in the width left. A width of 0 or less
            // takes no call and gives 0.
            val count = if (available > 0) paint.breakText(content, start, content.length, true, available, null) else 0
            if (count <= 0) {
                // If nothing fits beside the image, the band is skipped and the loop tries lower
                // down. Once below the image, nothing fitting ends the loop, so it can't spin
                // forever.
                if (!besideImage) break
                y += lineHeight
                continue
            }
            // ascent is negative, so subtracting it moves the baseline below the line's top.
            lines.add(Triple(x, y - paint.ascent(), content.substring(start, start + count)))
            start += count
            y += lineHeight
        }
        // The height covers both the text and the image. One short line of 16 beside a 40-px image
        // measures 40.
        return maxOf(y, imageBottom).toInt()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        bitmap?.let { canvas.drawBitmap(it, bitmapLeft.toFloat(), bitmapTop.toFloat(), null) }
        // Draws from the lines stored at the last measure; text set after that shows once the
        // requested layout has run.
        lines.forEach { canvas.drawText(it.third, it.first, it.second, paint) }
    }
}
