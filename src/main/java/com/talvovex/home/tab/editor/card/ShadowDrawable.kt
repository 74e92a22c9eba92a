/*
 * Paints a soft shadow behind a view by drawing a rounded rectangle with a transparent fill, so
 * only the paint's shadow layer shows. The constructor configures the paint once. Each draw pulls
 * the bounds in by the blur radius so the blur stays inside the drawable.
 */
package com.talvovex.home.tab.editor.card

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable

class ShadowDrawable(
    private val shadowColor: Int,
    private val shadowRadius: Float,
    private val shadowDx: Float,
    private val shadowDy: Float,
    private val cornerRadius: Float
) : Drawable() {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        paint.style = Paint.Style.FILL
        paint.color = Color.TRANSPARENT

        paint.setShadowLayer(
            shadowRadius,
            shadowDx,
            shadowDy,
            shadowColor
        )
    }

    override fun draw(canvas: Canvas) {
        val bounds = this.bounds

        // Example: bounds 0..100 with a radius of 6 give a rect of 6..94, which leaves room for
        // the blur on every side.
        val rect = RectF(
            bounds.left + shadowRadius,
            bounds.top + shadowRadius,
            bounds.right - shadowRadius,
            bounds.bottom - shadowRadius
        )

        canvas.drawRoundRect(
            rect,
            cornerRadius,
            cornerRadius,
            paint
        )
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int {
        // Reported as translucent because only a partly transparent shadow is painted.
        return PixelFormat.TRANSLUCENT
    }
}
