/*
 * A recycler view that sends mostly vertical touch moves straight to its own onTouchEvent,
 * skipping normal dispatch to children. ACTION_DOWN records the gesture start, each ACTION_MOVE is
 * measured against that point, and every other event goes through normal dispatch.
 * enableVerticalScroll(false) turns the interception off.
 */
package com.aliyun.tongyi.markwon.view.recycler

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
        /**
         * A move counts as vertical while dy times this ratio exceeds dx.
         */
        private const val DEFAULT_VERTICAL_SCALE_RATIO = 2
    }

    private var enableVerticalScroll = true

    /**
     * Updated only on ACTION_DOWN, so each move is measured from the gesture start, not from the
     * previous move.
     */
    private var lastX = 0.0f
    private var lastY = 0.0f

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        if (event == null) {
            return false
        }

        if (!enableVerticalScroll) {
            return super.dispatchTouchEvent(event)
        }

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.x
                lastY = event.y
            }

            MotionEvent.ACTION_MOVE -> {
                val dx = abs(event.x - lastX)
                val dy = abs(event.y - lastY)
                // Mostly vertical movement is handled here directly
                if (dy * DEFAULT_VERTICAL_SCALE_RATIO > dx) {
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
}
