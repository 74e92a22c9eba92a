/*
 * Stops the parent from taking over a sideways drag of this list. A down claims the gesture from
 * the parent, and each move classifies the drag by its distance from the down point. Up or cancel
 * release the parent and clear the latch for the next gesture.
 */
package com.aliyun.tongyi.widget.recyclerview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration

import androidx.recyclerview.widget.RecyclerView

import kotlin.math.abs

/**
 * 横向拖动时阻止父容器拦截触摸事件
 */
class HorizontalScrollRecyclerView : RecyclerView {

    /**
     * Once set, it stays set until up, cancel or the next down, even if the drag later turns
     * vertical.
     */
    private var draggingHorizontally = false
    private var xDown = 0f
    private var yDown = 0f
    private var touchSlop = 0

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        when (e.action) {
            MotionEvent.ACTION_DOWN -> {
                xDown = e.x
                yDown = e.y
                parent.requestDisallowInterceptTouchEvent(true)
                draggingHorizontally = false
            }
            MotionEvent.ACTION_MOVE -> {
                val xDistance = abs(e.x - xDown)
                val yDistance = abs(e.y - yDown)
                // Example with a slop of 8: a down at (100, 100) and a move to (120, 105) give 20
                // and 5, so the drag counts as horizontal.
                if (xDistance > touchSlop && xDistance > yDistance) {
                    draggingHorizontally = true
                }
                if (draggingHorizontally) {
                    parent.requestDisallowInterceptTouchEvent(true)
                } else if (yDistance > touchSlop) {
                    parent.requestDisallowInterceptTouchEvent(false)
                }
            }
            MotionEvent.ACTION_UP -> {
                parent.requestDisallowInterceptTouchEvent(false)
                draggingHorizontally = false
            }
            MotionEvent.ACTION_CANCEL -> {
                parent.requestDisallowInterceptTouchEvent(false)
                draggingHorizontally = false
            }
        }
        return super.onInterceptTouchEvent(e)
    }

}
