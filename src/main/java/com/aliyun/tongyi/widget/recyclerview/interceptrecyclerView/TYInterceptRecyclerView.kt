/*
 * RecyclerView that claims a drag for itself: on a move it asks its parents to stop intercepting
 * touches, and it gives that back on up or cancel. The intercept decision itself is still left to
 * RecyclerView.
 */
package com.aliyun.tongyi.widget.recyclerview.interceptrecyclerView

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

open class TYInterceptRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        // event.action is compared without masking, and ACTION_DOWN goes to the empty branch, so a
        // parent can still intercept until the first move arrives.
        when(event.action) {
            MotionEvent.ACTION_MOVE -> {
                parent.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_CANCEL -> {
                parent.requestDisallowInterceptTouchEvent(false)
            }
            MotionEvent.ACTION_UP -> {
                parent.requestDisallowInterceptTouchEvent(false)
            }
            else -> {}
        }
        return super.onInterceptTouchEvent(event)
    }
}
