/*
 * Extends RecyclerView so that, once a drag moves inside it, its parents are asked not to
 * intercept touches until the finger lifts or the gesture is cancelled.
 */
package com.aliyun.tongyi.widget.fileunderstand

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.recyclerview.widget.RecyclerView

class TYInterceptRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    RecyclerView(context, attrs, defStyle) {

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_MOVE -> {
                // 请求父视图禁止拦截触摸事件
                parent.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // 在手指抬起或取消触摸事件时，允许父视图拦截触摸事件
                parent.requestDisallowInterceptTouchEvent(false)
            }
        }
        // The when block only toggles the parent's permission; whether to intercept is still
        // RecyclerView's own decision.
        return super.onInterceptTouchEvent(event)
    }
}
