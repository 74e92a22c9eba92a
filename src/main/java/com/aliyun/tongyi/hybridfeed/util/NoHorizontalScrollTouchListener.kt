/*
 * Implements a touch listener that asks itemView's parent not to intercept on press, then on each
 * move lets the parent intercept once the finger has travelled at least the touch slop on either
 * axis. Start coordinates are saved on ACTION_DOWN and read on ACTION_MOVE, so distances are
 * measured from the press point, not from the previous move. Returning false lets the view's own
 * touch handling still run.
 */
package com.aliyun.tongyi.hybridfeed.util

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import kotlin.math.abs

/**
 * 处理滑动冲突的触摸事件监听器
 * 作用：按下时禁止父布局拦截事件；移动时若X、Y方向的滑动距离都小于touchSlop则继续禁止父布局拦截，
 * 否则允许父布局拦截事件
 *
 * @property itemView 需要绑定该监听器的itemView
 */
class NoHorizontalScrollTouchListener(
    private val itemView: View
) : View.OnTouchListener {
    // 记录触摸起始时的X坐标（用于判断水平滑动）
    private var lastX: Float = 0f
    // 记录触摸起始时的Y坐标（用于判断垂直滑动）
    private var lastY: Float = 0f
    // 最小触发滑动的距离（超过此值才判定为有效滑动，避免抖动误判）
    private val touchSlop by lazy {
        // Read from itemView's context on first use, which is the first ACTION_MOVE.
        ViewConfiguration.get(itemView.context).scaledTouchSlop
    }

    /**
     * Because lastX and lastY are not updated on move, a finger that comes back within the slop
     * blocks interception again; with slop 8, dx 3 and dy 10 let the parent intercept, while dx 3
     * and dy 5 keep it blocked.
     */
    @SuppressLint("ClickableViewAccessibility")
    /**
     * 重写触摸事件处理方法，处理滑动冲突核心逻辑
     * @param v 触摸的视图
     * @param event 触摸事件对象，包含动作类型（按下、移动等）和坐标信息
     * @return 固定返回false，不消耗触摸事件，让事件继续传递
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // 获取当前触摸动作类型（按下、移动、抬起等）
        when (event.action) {
            // 触摸按下时的处理逻辑
            MotionEvent.ACTION_DOWN -> {
                // 禁止父布局拦截触摸事件
                // 作用：避免父布局提前抢走事件
                itemView.parent.requestDisallowInterceptTouchEvent(true)
                // 记录按下时的X坐标（后续用于计算水平滑动偏移）
                lastX = event.x
                // 记录按下时的Y坐标（后续用于计算垂直滑动偏移）
                lastY = event.y
            }
            // 触摸移动时的处理逻辑（如手指滑动屏幕）
            MotionEvent.ACTION_MOVE -> {
                // 计算X轴滑动偏移量：当前X坐标 - 按下时的X坐标
                val dx = abs(event.x - lastX)
                // 计算Y轴滑动偏移量：当前Y坐标 - 按下时的Y坐标
                val dy = abs(event.y - lastY)
                // 判断滑动距离是否超过触发阈值
                if (dx < touchSlop && dy < touchSlop) {
                    // 滑动距离小于触发阈值：禁止父布局拦截事件
                    itemView.parent.requestDisallowInterceptTouchEvent(true)
                } else {
                    // 滑动距离超过触发阈值：允许父布局拦截事件
                    itemView.parent.requestDisallowInterceptTouchEvent(false)
                }
            }
        }
        // 不消耗触摸事件，让事件继续传递
        return false
    }
}
