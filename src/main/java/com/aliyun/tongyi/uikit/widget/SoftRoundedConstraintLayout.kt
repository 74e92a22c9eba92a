package com.aliyun.tongyi.uikit.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Outline
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * A constraint layout whose content is clipped to a rectangle with soft (12dp) rounded corners, as
 * SoftRoundedImageView clips its picture. The radius can be changed, and a border of the set width
 * and colour is drawn along the outline once its width is above 0.
 */
open class SoftRoundedConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var radius = 12 * resources.displayMetrics.density
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val borderRect = RectF()

    init {
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, radius)
            }
        }
        clipToOutline = true
    }

    /** The corner radius in dp. */
    fun setCornerRadius(radiusDp: Int) {
        radius = radiusDp * resources.displayMetrics.density
        invalidateOutline()
        invalidate()
    }

    /** The border width in dp; 0 draws none. */
    fun setBorderWidth(widthDp: Float) {
        borderPaint.strokeWidth = widthDp * resources.displayMetrics.density
        invalidate()
    }

    /** The border colour (a colour, not a resource id). */
    fun setBorderColor(color: Int) {
        borderPaint.color = color
        invalidate()
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        val stroke = borderPaint.strokeWidth
        if (stroke > 0f) {
            // The stroke is centred on the rectangle, so it is inset by half its width to stay
            // inside the clip.
            borderRect.set(stroke / 2, stroke / 2, width - stroke / 2, height - stroke / 2)
            canvas.drawRoundRect(borderRect, radius, radius, borderPaint)
        }
    }
}
