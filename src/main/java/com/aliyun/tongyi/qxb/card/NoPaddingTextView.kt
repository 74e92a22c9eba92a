/*
 * Shrinks the view to the exact ink bounds of its text, with no font padding above, below or
 * beside the glyphs. onMeasure fills minRect with the text's bounds and sets the measured size
 * from it, and onDraw then reuses that same rect to position the string. Empty text measures as
 * 0×0 and draws nothing.
 */
package com.aliyun.tongyi.qxb.card

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import kotlin.ranges.coerceAtLeast

class NoPaddingTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Filled by onMeasure and read by onDraw, so drawing depends on a measure pass having run for
     * the current text.
     */
    private val minRect: Rect by lazy { Rect() }

    override fun onDraw(canvas: Canvas) {
        val content = text?.toString() ?: ""
        if (content.isEmpty()) return
        paint.color = currentTextColor
        // 移除系统自带的 padding
        canvas.drawText(content, -minRect.left.toFloat(), -minRect.top.toFloat(), paint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val content = text?.toString() ?: ""
        if (content.isEmpty()) {
            setMeasuredDimension(0, 0)
            return
        }
        paint.getTextBounds(content, 0, content.length, minRect)
        val textWidth = minRect.width()
        val textHeight = minRect.height()
        setMeasuredDimension(
            textWidth.coerceAtLeast(0),
            textHeight.coerceAtLeast(0)
        )
    }
}
