/*
 * Image view that draws a circular stroke over its image, with the stroke size and colour set
 * through borderWidth and borderColor. Each setter updates the shared Paint and calls invalidate,
 * so the next onDraw uses the new value.
 */
package com.aliyun.tongyi.personal.models

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView

class BorderedImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : androidx.appcompat.widget.AppCompatImageView(context, attrs, defStyleAttr) {

    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
    }

    var borderWidth: Float = 1f
        set(value) {
            field = value
            borderPaint.strokeWidth = value
            invalidate()
        }

    var borderColor: Int = Color.WHITE
        set(value) {
            field = value
            borderPaint.color = value
            invalidate()
        }

    init {
        setPadding(1, 1, 1, 1) // 防止边框被裁剪
        scaleType = ImageView.ScaleType.CENTER_CROP
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The radius is reduced by half the stroke so the whole stroke stays inside the view; for
        // a 48px view with a 2px border, the radius is 23 and the stroke covers 22 to 24px from
        // the centre.
        val radius = (width / 2f) - (borderWidth / 2f)
        canvas.drawCircle(width / 2f, height / 2f, radius, borderPaint)
    }
}
