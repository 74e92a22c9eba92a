package com.aliyun.tongyi.widget.webview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout
import com.aliyun.tongyi.kit.utils.UiKitUtils

/**
 * The bottom web dialog's content frame (orderLayout of view_bottom_web_container): its children
 * are drawn clipped to a rectangle whose four corners are rounded by updateRadius, in dp.
 */
class RadiusFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val radii = FloatArray(8)
    private val clipPath = Path()
    private val bounds = RectF()

    fun updateRadius(topLeft: Float, topRight: Float, bottomRight: Float, bottomLeft: Float) {
        floatArrayOf(topLeft, topRight, bottomRight, bottomLeft).forEachIndexed { i, dp ->
            val px = UiKitUtils.dp2px(context, dp).toFloat()
            radii[i * 2] = px
            radii[i * 2 + 1] = px
        }
        invalidate()
    }

    override fun dispatchDraw(canvas: Canvas) {
        bounds.set(0f, 0f, width.toFloat(), height.toFloat())
        clipPath.reset()
        clipPath.addRoundRect(bounds, radii, Path.Direction.CW)
        val save = canvas.save()
        canvas.clipPath(clipPath)
        super.dispatchDraw(canvas)
        canvas.restoreToCount(save)
    }
}
