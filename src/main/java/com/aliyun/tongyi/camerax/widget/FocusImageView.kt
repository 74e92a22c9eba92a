package com.aliyun.tongyi.camerax.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * The focus ring shown where the preview was tapped: white while focusing, green once focused, red
 * when focusing failed. With disappear set it hides itself a moment after the result.
 */
class FocusImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val handler = Handler(Looper.getMainLooper())
    private val hide = Runnable { visibility = GONE }
    private var disappear = true
    private val ring = GradientDrawable().apply {
        shape = GradientDrawable.OVAL
        setColor(Color.TRANSPARENT)
    }
    private val size = (64 * resources.displayMetrics.density).toInt()

    init {
        visibility = GONE
        setImageDrawable(ring)
    }

    fun setDisappear(disappear: Boolean) {
        this.disappear = disappear
    }

    /** Centres the ring on point (in the parent's coordinates) and shows it. */
    fun startFocus(point: Point) {
        handler.removeCallbacks(hide)
        val params = layoutParams
        if (params != null) {
            params.width = size
            params.height = size
            layoutParams = params
        }
        x = (point.x - size / 2).toFloat()
        y = (point.y - size / 2).toFloat()
        setRing(Color.WHITE)
        visibility = VISIBLE
        handler.postDelayed(hide, 3500)
    }

    fun onFocusSuccess() = onResult(Color.GREEN)

    fun onFocusFailed() = onResult(Color.RED)

    private fun onResult(color: Int) {
        setRing(color)
        handler.removeCallbacks(hide)
        if (disappear) {
            handler.postDelayed(hide, 1000)
        }
    }

    private fun setRing(color: Int) {
        ring.setStroke((2 * resources.displayMetrics.density).toInt(), color)
        invalidate()
    }

    fun destroy() {
        handler.removeCallbacksAndMessages(null)
        visibility = GONE
    }
}
