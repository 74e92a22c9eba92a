/*
 * RecyclerView that sends mostly vertical drags straight to its own onTouchEvent, skipping child
 * dispatch, while other gestures go through normal dispatch. The start point is recorded on
 * ACTION_DOWN, and each move is compared against it.
 */
package com.aliyun.tongyi.infra.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import kotlin.math.abs

@SuppressLint("Recycle")
class VerticalScrolledMarkwonRecyclerView(
    context: Context,
    attrs: AttributeSet? = null
) : MarkwonRecyclerView(context, attrs) {

    companion object {
        // 垂直位移乘以该比例大于水平位移时，视为垂直滚动
        private const val DEFAULT_VERTICAL_SCALE_RATIO = 2
    }

    private var lastX = 0F
    private var lastY = 0F

    private var enableVerticalScroll = true


    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        if (null == event) return false

        // When disabled, every event dispatches normally.
        if (!enableVerticalScroll) {
            return super.dispatchTouchEvent(event)
        }

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.x
                lastY = event.y
            }

            MotionEvent.ACTION_MOVE -> {
                val xScale = abs(event.x - lastX)
                val yScale = abs(event.y - lastY)

                // A move counts as vertical when twice the vertical distance exceeds the
                // horizontal one. For example, dx 30 and dy 20 gives 40 > 30, so the move scrolls
                // here.
                if (yScale * DEFAULT_VERTICAL_SCALE_RATIO > xScale) {
                    this.onTouchEvent(event)
                    return true
                }
            }

            else -> {}
        }

        return super.dispatchTouchEvent(event)
    }

    fun enableVerticalScroll(enable: Boolean) {
        enableVerticalScroll = enable
    }
}
