/*
 * Splits touch gestures by direction so that mostly vertical drags scroll this list directly
 * instead of going to children that scroll horizontally, such as tables. The starting point is
 * recorded on ACTION_DOWN. Each later move is compared against that point.
 */
package com.aliyun.tongyi.markwon.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import kotlin.math.abs

/**
 * markwon recycler view can horizontal scroll(tables, etc.)
 */
@SuppressLint("Recycle")
class VerticalScrolledMarkwonRecyclerView(
    context: Context, attrs: AttributeSet? = null
) : MarkwonRecyclerView(context, attrs) {
    private var lastX = 0f
    private var lastY = 0f
    /**
     * When false, every event takes the normal dispatch path.
     */
    private var enableVerticalScroll = true
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        if (event == null) return false
        if (!enableVerticalScroll) return super.dispatchTouchEvent(event)
        when (event!!.action) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event!!.x
                lastY = event!!.y
            }

            MotionEvent.ACTION_MOVE -> {
                val deltaX = abs(event!!.x - lastX)
                val deltaY: Float = abs(event!!.y - lastY)
                // Deltas are measured from the down point, not the previous move. For example,
                // dx=30 and dy=20 gives 20×2=40 > 30, so the move counts as vertical.
                if (deltaY * DEFAULT_VERTICAL_SCALE_RATIO > deltaX) {
                    // The list handles a vertical move itself and returns true without calling
                    // super, so children never receive that move.
                    onTouchEvent(event)
                    return true
                }
            }
        }
        return super.dispatchTouchEvent(event)
    }

    fun enableVerticalScroll(enable: Boolean) {
        enableVerticalScroll = enable
    }

    companion object {
        private const val DEFAULT_VERTICAL_SCALE_RATIO = 2
    }
}
