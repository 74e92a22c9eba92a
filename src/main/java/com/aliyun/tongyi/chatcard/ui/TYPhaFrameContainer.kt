/*
 * Passes each touch event that reaches interception to one optional callback, then keeps
 * FrameLayout's normal decision.
 */
package com.aliyun.tongyi.chatcard.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

class TYPhaFrameContainer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private var onTouchListener: ((MotionEvent?) -> Unit)? = null

    public fun setTouchListener(listener: (MotionEvent?) -> Unit) {
        this.onTouchListener = listener
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // The callback only observes the event and cannot change the result.
        onTouchListener?.invoke(ev)
        return super.onInterceptTouchEvent(ev)
    }
}
