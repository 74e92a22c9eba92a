package com.aliyun.tongyi.uikit.widget.shadowlayout

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * A frame that draws a soft shadow behind its content. By default it pads its content by the
 * shadow's size on every side so the shadow has room; enableDefaultPadding(false) drops that
 * padding and the content fills the frame.
 */
open class ShadowLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val density = resources.displayMetrics.density
    private val shadowRadius = SHADOW_RADIUS_DP * density
    private val cornerRadius = CORNER_RADIUS_DP * density
    private val shadowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.TRANSPARENT
        setShadowLayer(shadowRadius, 0f, 0f, SHADOW_COLOR)
    }
    private val shadowRect = RectF()
    private var defaultPadding = true

    init {
        setWillNotDraw(false)
        // Shadow layers on shapes draw only in software.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        applyPadding()
    }

    fun enableDefaultPadding(enable: Boolean) {
        if (defaultPadding == enable) return
        defaultPadding = enable
        applyPadding()
    }

    private fun applyPadding() {
        val pad = if (defaultPadding) shadowRadius.toInt() else 0
        setPadding(pad, pad, pad, pad)
    }

    override fun onDraw(canvas: Canvas) {
        if (defaultPadding) {
            shadowRect.set(
                paddingLeft.toFloat(), paddingTop.toFloat(),
                (width - paddingRight).toFloat(), (height - paddingBottom).toFloat()
            )
            canvas.drawRoundRect(shadowRect, cornerRadius, cornerRadius, shadowPaint)
        }
        super.onDraw(canvas)
    }

    private companion object {
        const val SHADOW_RADIUS_DP = 8f
        const val CORNER_RADIUS_DP = 12f
        val SHADOW_COLOR = Color.argb(0x1A, 0, 0, 0)
    }
}
