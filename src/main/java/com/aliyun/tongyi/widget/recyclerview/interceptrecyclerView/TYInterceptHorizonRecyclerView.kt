/*
 * A RecyclerView that decides, for each gesture, whether its parent may intercept touches. On down
 * it claims the gesture. On later moves it keeps that claim once horizontal motion passes the
 * touch slop and outweighs vertical motion. If vertical motion passes the slop first, it hands
 * interception back to the parent. draggingHorizontally carries this decision across the move
 * events of one gesture and is cleared on up or cancel. The return value is always RecyclerView's
 * own interception result.
 */
package com.aliyun.tongyi.widget.recyclerview.interceptrecyclerView

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

/**
 * @Description: 处理嵌套水平布局滑动冲突
 */
open class TYInterceptHorizonRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private var xDown = 0f
    private var yDown = 0f
    private var touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var draggingHorizontally = false

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {

        when (e.action) {
            MotionEvent.ACTION_DOWN -> {
                xDown = e.x
                yDown = e.y
                // Claiming on down stops the parent from taking the gesture before its direction
                // is known.
                parent.requestDisallowInterceptTouchEvent(true)
                draggingHorizontally = false
            }

            MotionEvent.ACTION_MOVE -> {
                val xDiff = abs(e.x - xDown)
                val yDiff = abs(e.y - yDown)
                // 检测是否需要接管事件
                if (xDiff > touchSlop && xDiff > yDiff) {
                    // Once set, the flag stays true until up or cancel, so later vertical drift in
                    // the same gesture cannot release the claim. For example, with a slop of 8, dx
                    // 12 and dy 5 set it, while dx 12 and dy 15 do not.
                    draggingHorizontally = true
                }

                if (draggingHorizontally) {
                    // 明确是横向滑动，阻止父类View拦截
                    parent.requestDisallowInterceptTouchEvent(true)
                } else {
                    // 当检测到是纵向滑动时，请求父容器允许拦截
                    if (yDiff > touchSlop) {
                        parent.requestDisallowInterceptTouchEvent(false)
                    }
                }
            }

            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_UP -> {
                // The parent's permission and the flag are both reset, so the next gesture starts
                // undecided.
                parent.requestDisallowInterceptTouchEvent(false)
                draggingHorizontally = false
            }
        }
        return super.onInterceptTouchEvent(e)
    }

}
